package com.android.camera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Detaches the name watcher when the dialog closes, so the edit text stops calling it.
 */
class TextWatcherRemover implements DialogInterface.OnDismissListener {
    final AppCompatEditText editText;
    final TextWatcher watcher;

    /**
     * The activity argument (the old GalleryActivity, not in the first commit) is not kept.
     */
    TextWatcherRemover(Activity activity, AppCompatEditText appCompatEditText, TextWatcher namewatcher) {
        this.editText = appCompatEditText;
        this.watcher = namewatcher;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.editText.removeTextChangedListener(this.watcher);
    }
}
