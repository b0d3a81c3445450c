/*
 * Reacts to the cut task's outcome for the trimming activity. On success it shows the output path
 * and starts a media scan of the new file, and the scan's completion callback closes the dialog
 * and the activity. On failure it only dismisses the progress dialog. Progress reaches the dialog
 * only while the dialog is visible.
 */
package com.prisario.photoeditor.videoeditor;

import com.prisario.photoeditor.photoeditor.utils.MediaScanner;
import com.prisario.camerapro.views.ToastUtil;

class CutTaskCallback implements TaskListener {
    final VideoCutActivity activity;

    @Override
    public void onCutFinished(boolean success, String folder, String videoPath) {
        if (success) {
            ToastUtil.show(activity, videoPath);
            new MediaScanner(this.activity.getApplicationContext(), videoPath, "video/*", new ScanCompleteCallback(this));
        } else if (this.activity.dialogCutProgress != null) {
            this.activity.dialogCutProgress.dismiss();
        }
    }


    CutTaskCallback(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCutProgress(int progress) {
        if (this.activity.dialogCutProgress != null && this.activity.dialogCutProgress.isVisible()) {
            this.activity.dialogCutProgress.setProgress(progress);
        }

    }
}
