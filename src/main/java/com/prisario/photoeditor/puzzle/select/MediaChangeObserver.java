/*
 * Debounces MediaStore change notifications: each change cancels any pending refresh task and
 * reposts it 2 seconds later, so a burst of changes triggers one refresh after the last one.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.ContentObserver;
import android.os.Handler;

import com.lb.library.MainHandler;

class MediaChangeObserver extends ContentObserver {
	final PuzzleSelectActivity activity;

	MediaChangeObserver(PuzzleSelectActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        MainHandler.get().removeCallbacks(activity.mRefrashTask);
        MainHandler.get().postDelayed(activity.mRefrashTask, 2000L);
    }
}
