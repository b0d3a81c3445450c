/*
 * Calls the splash activity's startActivity() when run, so that step can be posted as a task.
 */
package com.android.camera.activity;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.startActivity();
    }
}
