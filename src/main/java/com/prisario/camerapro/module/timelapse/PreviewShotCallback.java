/*
 * Receives the preview frame that takeShot captures and hands it to the UI thread as a
 * BlurPreviewTask, together with the layout params and status bar height that setupResolution
 * supplied.
 */
package com.prisario.camerapro.module.timelapse;

import android.widget.FrameLayout;

import com.prisario.camerapro.views.PhotoCameraView;

import java.nio.IntBuffer;

class PreviewShotCallback implements PhotoCameraView.ShotCallback {
    final int statusBarHeight;
    final TimeLapseUI timeLapseUI;
    final FrameLayout.LayoutParams params;

    PreviewShotCallback(TimeLapseUI timeLapseUI, FrameLayout.LayoutParams params, int statusBarHeight) {
        this.timeLapseUI = timeLapseUI;
        this.params = params;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public void onShot(IntBuffer buffer, int width, int height) {
        timeLapseUI.getActivity().runOnUiThread(new BlurPreviewTask(this, width, height, buffer));
    }
}
