/*
 * Turns camera controller failures into error dialogs on the owning activity, and a connect
 * failure and a disabled camera each get their own message string.
 */
package com.android.camera.activity;

import com.android.camera.CameraController;
import com.android.camera.CameraErrorCallback;
import com.android.camera.util.MediaInfoUtil;

import media.hd.photo.selfie.camera.R;

class CameraErrorListener implements CameraErrorCallback {
    final CameraActivity activity;

    CameraErrorListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onConnectFailure(CameraController controller) {
        MediaInfoUtil.showErrorDialog(this.activity, R.string.cannot_connect_camera);
    }

    /**
     * Open failures are ignored here, so no dialog appears for them.
     */
    @Override
    public void onOpenFailure(int errorCode) {
    }

    @Override
    public void onCameraDisabled(int errorCode) {
        MediaInfoUtil.showErrorDialog(this.activity, R.string.camera_disabled);
    }
}
