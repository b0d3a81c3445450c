/*
 * Wraps the activity's playVideoAnd$ call as a Runnable so it can be posted as a task.
 */
package com.android.camera.activity;

class PlayVideoRunnable implements Runnable {
    final GalleryActivity activity;

    PlayVideoRunnable(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void run() {
        this.activity.playVideoAnd$();
    }
}
