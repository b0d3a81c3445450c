/*
 * Handles the range bar's pause notice by putting the play icon over the video and pausing
 * playback.
 */
package com.prisario.photoeditor.videoeditor;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.videoeditor.rangeview.RangeListener;

import media.hd.photo.selfie.camera.R;

class RangeStateListener implements RangeListener {
    final VideoCutActivity activity;

    RangeStateListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.video_cut_ic_play);
        activity.surfaceFrameLayout.setForeground(drawable);
        // pauseVideo also sets isEnd, so the next tap on the video restarts from the left thumb.
        this.activity.pauseVideo();
    }
}
