/*
 * On the UI thread, hands the grabbed frame to the activity's setBlurBitmap and applies the new
 * preview layout params. It then posts PreviewAlignRunnable 400 ms later to restore the camera
 * view and realign the lock label.
 */
package com.prisario.camerapro.module.video;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class ShotPreviewRunnable implements Runnable {
	final ShotCallback shotCallback;
	final int width;
	final int height;
	final IntBuffer buffer;

	ShotPreviewRunnable(ShotCallback shotCallback, int width, int height, IntBuffer buffer) {
		this.shotCallback = shotCallback;
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		Bitmap bmpPreview = null;
		// A bitmap is built only while the camera view is visible, and the view is hidden at the
		// same moment; when alpha is already 0, as it is right after VideoUI's constructor,
		// setBlurBitmap receives null.
		if (shotCallback.videoUI.getCameraView().getAlpha() != 0f) {
			shotCallback.videoUI.getCameraView().setAlpha(0f);
            bmpPreview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bmpPreview.copyPixelsFromBuffer(buffer);
		}
		shotCallback.videoUI.getActivity().setBlurBitmap(bmpPreview, shotCallback.params, true);
		shotCallback.videoUI.getPreviewLayout().setLayoutParams(shotCallback.params); // 设置预览布局的参数
		shotCallback.videoUI.getCameraView().postDelayed(new PreviewAlignRunnable(this), 400L);
	}
}
