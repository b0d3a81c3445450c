/*
 * When a media load completes, looks up the preview thumbnail view under the camera module's root
 * view and has the activity load a thumbnail into it.
 */
package com.android.camera.activity;

import android.widget.ImageView;

import com.android.camera.util.LoadCallback;

import media.hd.photo.selfie.camera.R;

class CameraThumbLoader implements LoadCallback {
    final CameraActivity activity;

    CameraThumbLoader(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onLoaded() {
        ImageView preview_thumb = (ImageView) this.activity.mCameraModuleRootView.findViewById(R.id.preview_thumb);
        this.activity.loadThumb(preview_thumb);
    }
}
