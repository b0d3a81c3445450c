/*
 * Runs after the preview layout has been resized and makes the camera view visible again. It then
 * places the AE/AF lock label under the preview's top edge, or under the top bar height
 * (previewTop) when the preview starts above it or well below it.
 */
package com.prisario.camerapro.module.video;

import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

class PreviewAlignRunnable implements Runnable {

	final ShotPreviewRunnable shotPreviewRunnable;

	PreviewAlignRunnable(ShotPreviewRunnable shotPreviewRunnable) {
		this.shotPreviewRunnable = shotPreviewRunnable;
	}

	@Override
	public void run() {
		shotPreviewRunnable.shotCallback.videoUI.getCameraView().setAlpha(1f);
		// 获取预览布局的顶部位置
		int previewLayoutT = shotPreviewRunnable.shotCallback.videoUI.getPreviewLayout().getTop();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shotPreviewRunnable.shotCallback.videoUI
			.mAeAfLockText
			.getLayoutParams();
		// With previewTop 100 and a label 40 px high, the limit is 60 px, so a preview top of 130
		// keeps the label at 130 + 12 dp, while 50 or 200 anchors it at 100 + 6 dp.
		if (previewLayoutT < shotPreviewRunnable.shotCallback.previewTop || previewLayoutT
			- shotPreviewRunnable.shotCallback.previewTop > shotPreviewRunnable.shotCallback.videoUI.mAeAfLockText
			.getHeight() * 1.5f) {
			params.topMargin = shotPreviewRunnable.shotCallback.previewTop + DensityUtil
				.dp2px(shotPreviewRunnable.shotCallback.videoUI.getActivity(), 6.0F);
		} else {
			params.topMargin = previewLayoutT + DensityUtil.dp2px(shotPreviewRunnable.shotCallback.videoUI.getActivity(), 12.0F);
		}
		shotPreviewRunnable.shotCallback.videoUI.mAeAfLockText.setLayoutParams(params);
		shotPreviewRunnable.shotCallback.videoUI.mAeAfLockText.setAlpha(1.0f);
	}
}
