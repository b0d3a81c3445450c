/*
 * Produces the white capture flash: the view starts invisible with a white background, and each
 * startAnimator call makes it opaque and visible, then fades its alpha to zero and hides it.
 */
package com.prisario.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The capture flash: the caller sets its top and bottom to the preview's, then
 * {@link #startAnimator()} shows a white veil there that fades out in a moment.
 */
public class ShootView extends View {
    public static final long DURATION = 300;
    private ObjectAnimator animator;

    public ShootView(Context context) {
        this(context, null);
    }

    public ShootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    public void startAnimator() {
        // A flash started mid-fade cancels the old animator first, so two animators never drive
        // alpha at once.
        if (animator != null) {
            animator.cancel();
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel also triggers onAnimationEnd, and by then the new flash has made the view
                // visible; the flag stops the old fade from hiding it.
                if (!cancelled) {
                    setVisibility(INVISIBLE);
                }
            }
        });
        animator.start();
    }
}
