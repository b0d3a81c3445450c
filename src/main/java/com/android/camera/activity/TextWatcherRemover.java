package com.android.camera.activity;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;

/**
 * Detaches the name watcher when the dialog closes, so the edit text stops calling it.
 */
class TextWatcherRemover implements DialogInterface.OnDismissListener {
    final AppCompatEditText editText;
    final TextWatcher watcher;

    /**
     * The activity argument is not kept.
     */
    TextWatcherRemover(GalleryActivity activity, AppCompatEditText appCompatEditText, TextWatcher namewatcher) {
        this.editText = appCompatEditText;
        this.watcher = namewatcher;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.editText.removeTextChangedListener(this.watcher);
    }
}
