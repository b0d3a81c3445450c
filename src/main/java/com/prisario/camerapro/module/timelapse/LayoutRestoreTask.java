/*
 * Finishes the resize that BlurPreviewTask starts: once the new preview layout is in place, it
 * makes the camera view visible again. It then places the time-lapse info, the prompt and the
 * AE/AF lock label relative to the preview's new top edge, never above the status bar.
 */
package com.prisario.camerapro.module.timelapse;

import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

class LayoutRestoreTask implements Runnable {

    final BlurPreviewTask blurPreviewTask;

    LayoutRestoreTask(BlurPreviewTask blurPreviewTask) {
        this.blurPreviewTask = blurPreviewTask;
    }

    @Override
    public void run() {
        blurPreviewTask.shotCallback.timeLapseUI.getCameraView().setAlpha(1f);
        int top = blurPreviewTask.shotCallback.timeLapseUI.getPreviewLayout().getTop();
        FrameLayout.LayoutParams il = (FrameLayout.LayoutParams) blurPreviewTask.shotCallback.timeLapseUI.mTimeLapseInfo.getLayoutParams();
        // Example: a preview top of 0 with a 60 px status bar gives a margin of 60, while a top of
        // 150 gives 150.
        il.topMargin = Math.max(top, blurPreviewTask.shotCallback.statusBarHeight);
        blurPreviewTask.shotCallback.timeLapseUI.mTimeLapseInfo.setLayoutParams(il);
        blurPreviewTask.shotCallback.timeLapseUI.mTimeLapseInfo.setAlpha(1f);
        FrameLayout.LayoutParams promptParams = (FrameLayout.LayoutParams) blurPreviewTask.shotCallback.timeLapseUI.mTimeLapsePrompt.getLayoutParams();
        promptParams.topMargin = Math.max(top, blurPreviewTask.shotCallback.statusBarHeight);
        blurPreviewTask.shotCallback.timeLapseUI.mTimeLapsePrompt.setLayoutParams(promptParams);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) blurPreviewTask.shotCallback.timeLapseUI.mAeAfLockText.getLayoutParams();
        // The label follows the preview only while top lies between the status bar height and that
        // height plus 1.5 label heights. With a 60 px status bar and a 40 px label, tops 60..120
        // qualify, so top 100 gives 100 + 12dp, while top 0 falls back to 60 + 6dp.
        if (top < blurPreviewTask.shotCallback.statusBarHeight || top > blurPreviewTask.shotCallback.statusBarHeight + (blurPreviewTask.shotCallback.timeLapseUI.mAeAfLockText.getHeight() * 1.5f)) {
            fl.topMargin = blurPreviewTask.shotCallback.statusBarHeight + DensityUtil.dp2px(blurPreviewTask.shotCallback.timeLapseUI.getActivity(), 6);
        } else {
            fl.topMargin = top + DensityUtil.dp2px(blurPreviewTask.shotCallback.timeLapseUI.getActivity(), 12);
        }
        blurPreviewTask.shotCallback.timeLapseUI.mAeAfLockText.setLayoutParams(fl);
        blurPreviewTask.shotCallback.timeLapseUI.mAeAfLockText.setAlpha(1f);
    }
}
