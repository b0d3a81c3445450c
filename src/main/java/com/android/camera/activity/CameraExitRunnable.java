/*
 * Ends the camera activity through the library helper when run, so the exit can be posted as a
 * task.
 */
package com.android.camera.activity;

import com.lb.library.AndroidUtil;

class CameraExitRunnable implements Runnable {
    final CameraActivity activity;

    CameraExitRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        AndroidUtil.end(this.activity);
    }
}
