/*
 * Completes a successful save once the media scan of the output ends: it dismisses any progress
 * dialog, sets result code 4 and finishes the activity.
 */
package com.prisario.photoeditor.videoeditor;

import android.net.Uri;

import com.prisario.photoeditor.photoeditor.utils.ScanCallback;

class ScanCompleteCallback implements ScanCallback {
    final CutTaskCallback cutCallback;

    ScanCompleteCallback(CutTaskCallback cutCallback) {
        this.cutCallback = cutCallback;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (this.cutCallback.activity.dialogCutProgress != null) {
            this.cutCallback.activity.dialogCutProgress.dismiss();
        }
        // The result is set before finish so that it reaches the caller.
        cutCallback.activity.setResult(4);
        this.cutCallback.activity.finish();
    }
}
