/*
 * Starts a MediaLoadTask on its shared executor once the permission request answers, whether or
 * not it was granted, and sends completion to GalleryLoadCallback.
 */
package com.android.camera.activity;

import com.android.camera.util.MediaLoadTask;
import com.android.camera.util.sdcard.PermissionListener;

class GalleryLoadListener implements PermissionListener {
    final GalleryActivity activity;

    GalleryLoadListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean successful) {
        new MediaLoadTask(this.activity, new GalleryLoadCallback(this)).executeOnExecutor(MediaLoadTask.EXECUTOR, new Void[0]);
    }
}
