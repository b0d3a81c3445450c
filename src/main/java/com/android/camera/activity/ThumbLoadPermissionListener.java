/*
 * When the permission request answers, granted or not, starts a MediaLoadTask on its shared
 * executor, and OuterThumbRefresher then reloads the camera preview thumbnail.
 */
package com.android.camera.activity;

import com.android.camera.util.MediaLoadTask;
import com.android.camera.util.sdcard.PermissionListener;

class ThumbLoadPermissionListener implements PermissionListener {
    final CameraActivity activity;

    ThumbLoadPermissionListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onPermissionResult(boolean isEnable) {
        new MediaLoadTask(this.activity, new OuterThumbRefresher(this)).executeOnExecutor(MediaLoadTask.EXECUTOR
                , new Void[0]);
    }
}
