/*
 * Carries the pending preview layout params and the top bar height from a frame grab to the UI
 * thread, where ShotPreviewRunnable applies them together with the grabbed pixels.
 */
package com.prisario.camerapro.module.video;

import android.widget.FrameLayout;

import com.prisario.camerapro.views.PhotoCameraView;

import java.nio.IntBuffer;

class ShotCallback implements PhotoCameraView.TakeShotCallback {
	final FrameLayout.LayoutParams params;
	final int previewTop;
	final VideoUI videoUI;

	ShotCallback(VideoUI videoUI, FrameLayout.LayoutParams params, int previewTop) {
		this.videoUI = videoUI;
		this.params = params;
		this.previewTop = previewTop;
	}

	@Override
	public void onShot(IntBuffer buffer, int width, int height) {
		videoUI.getActivity().runOnUiThread(new ShotPreviewRunnable(this, width, height, buffer));
	}
}
