/*
 * Load-complete callback that finds the preview thumbnail view at callback time, in whatever root
 * view the activity holds then, and passes it to loadThumb.
 */
package com.android.camera.activity;

import android.widget.ImageView;

import com.android.camera.util.LoadCallback;

import media.hd.photo.selfie.camera.R;

class CameraThumbRefresher implements LoadCallback {
    final CameraActivity activity;

    CameraThumbRefresher(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onLoaded() {
        ImageView preview_thumb = (ImageView) this.activity.mCameraModuleRootView.findViewById(R.id.preview_thumb);
        this.activity.loadThumb(preview_thumb);
    }
}
