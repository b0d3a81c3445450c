/*
 * Releases the activity's RsBlur when run; the null check covers the case where no instance has
 * been assigned yet.
 */
package com.android.camera.activity;

import com.android.camera.util.RsBlur;

class BlurRunnable implements Runnable {
    final CameraActivity activity;

    BlurRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        RsBlur rsBlur = this.activity.rsBlur;
        if (rsBlur != null) {
            rsBlur.release();
        }
    }
}
