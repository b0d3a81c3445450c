/*
 * Makes the activity's container visible as soon as the animation starts, so it is on screen for
 * the whole animation.
 */
package com.android.camera.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ContainerShowAnimatorListener extends AnimatorListenerAdapter {
    final CameraActivity activity;

    ContainerShowAnimatorListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // 0 is View.VISIBLE.
        this.activity.mFlContainer.setVisibility(0);
    }
}
