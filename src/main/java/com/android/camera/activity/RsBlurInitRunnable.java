/*
 * Creates the activity's RsBlur and assigns it to the field that BlurRunnable later checks and
 * releases.
 */
package com.android.camera.activity;

import com.android.camera.util.RsBlur;

class RsBlurInitRunnable implements Runnable {
    final CameraActivity activity;

    RsBlurInitRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        this.activity.rsBlur = new RsBlur(this.activity);
    }
}
