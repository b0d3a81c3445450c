/*
 * Listens to a PieRenderer animation: when it ends and the renderer is not cancelled, it posts the
 * renderer's delayed action on its overlay view to run 200 ms later.
 */
package com.android.camera.ui;

import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

class PieRenderer$EndAction extends SimpleAnimationListener {
  final PieRenderer renderer;
  
  private PieRenderer$EndAction(PieRenderer paramPieRenderer)
  {
    renderer=paramPieRenderer;
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (renderer.mCancelled) {
      return;
    }
    renderer.mOverlay.postDelayed(renderer.mDelayedAction, 200L);
  }
}
