/*
 * Runs on the UI thread with a captured preview frame. If the camera view is still visible, it
 * hides the view and copies the frame's pixels into an ARGB_8888 blur bitmap; otherwise it passes
 * null. It then applies the pending preview layout and, 400 ms later, runs LayoutRestoreTask to
 * restore the view and the overlay positions.
 */
package com.prisario.camerapro.module.timelapse;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class BlurPreviewTask implements Runnable {
    final IntBuffer buffer;
    final PreviewShotCallback shotCallback;
    final int width;
    final int height;

    BlurPreviewTask(PreviewShotCallback shotCallback, int width, int height, IntBuffer buffer) {
        this.shotCallback = shotCallback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        Bitmap photo = null;
        if (shotCallback.timeLapseUI.getCameraView().getAlpha() != 0) {
            shotCallback.timeLapseUI.getCameraView().setAlpha(0);
            photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            photo.copyPixelsFromBuffer(buffer);
        }
        shotCallback.timeLapseUI.getActivity().setBlurBitmap(photo, shotCallback.params, true);
        shotCallback.timeLapseUI.getPreviewLayout().setLayoutParams(shotCallback.params);
        shotCallback.timeLapseUI.getCameraView().postDelayed(new LayoutRestoreTask(this), 400);
    }
}
