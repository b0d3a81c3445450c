/*
 * After media loading finishes, fetches the preview thumbnail view from the camera module root and
 * asks the activity to load a thumbnail into it.
 */
package com.android.camera.activity;

import android.widget.ImageView;

import com.android.camera.util.LoadCallback;

import media.hd.photo.selfie.camera.R;

class CameraThumbUpdater implements LoadCallback {
    final CameraActivity activity;

    CameraThumbUpdater(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onLoaded() {
        ImageView preview_thumb = (ImageView) this.activity.mCameraModuleRootView.findViewById(R.id.preview_thumb);
        this.activity.loadThumb(preview_thumb);
    }
}
