/*
 * Animates a PieRenderer's scale: each frame sets renderer.mScale from TextBuilder.interpolate
 * over mTo, mFrom and the progress. It then derives mScaledSize as mBaseSize times that scale,
 * truncated to int, so 100 at 0.7 gives 70. setScale replaces the default 1.0 and 0.7 endpoints.
 */
package com.android.camera.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import base.lang.text.builder.TextBuilder;

class PieRenderer$ScaleAnimation extends Animation {
  final PieRenderer renderer;
  private float mFrom = 1.0F;
  private float mTo = 0.7F;
  
  public PieRenderer$ScaleAnimation(PieRenderer paramPieRenderer)
  {
    renderer=paramPieRenderer;
    setFillAfter(true);
  }
  
  @Override
  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    renderer.mScale = TextBuilder.interpolate(mTo, mFrom, paramFloat, mFrom);
    renderer.mScaledSize = ((int)(renderer.mBaseSize * renderer.mScale));
  }
  
  public void setScale(float paramFloat1, float paramFloat2)
  {
    mFrom = paramFloat1;
    mTo = paramFloat2;
  }
}
