/*
 * When run, sets the cut dialog's percentage text and progress bar to one stored value, so 42
 * shows "42%".
 */
package com.prisario.photoeditor.videoeditor;

class ProgressUpdater implements Runnable {
    final DialogCutProgress progressDialog;
    final int progress;

    ProgressUpdater(DialogCutProgress dialog, int progress) {
        this.progressDialog = dialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.progressDialog.mTextView.setText(this.progress + "%");
        this.progressDialog.mProgressBar.setProgress(this.progress);
    }
}
