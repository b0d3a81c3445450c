/*
 * Completion callback for the media load that ThumbLoadPermissionListener starts: it finds the
 * preview thumbnail view under the camera module root and has the activity load a thumbnail into
 * it.
 */
package com.android.camera.activity;

import android.widget.ImageView;

import com.android.camera.util.LoadCallback;

import media.hd.photo.selfie.camera.R;

class OuterThumbRefresher implements LoadCallback {
    final ThumbLoadPermissionListener outer;

    OuterThumbRefresher(ThumbLoadPermissionListener thumbLoadPermissionListener) {
        this.outer = thumbLoadPermissionListener;
    }

    @Override
    public void onLoaded() {
        ImageView preview_thumb = (ImageView) this.outer.activity.mCameraModuleRootView.findViewById(R.id.preview_thumb);
        this.outer.activity.loadThumb(preview_thumb);
    }
}
