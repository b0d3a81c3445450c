package com.prisario.photoeditor.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detection for the camera previews (built on the platform's detector). The
 * listener is told when a pinch begins, each step (getScaleFactor() is the change since the last
 * step) and when it ends.
 */
public class ScaleGestureDetector {
    public interface OnScaleGestureListener {
        void onScaleBegin(ScaleGestureDetector detector);

        void onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        detector = new android.view.ScaleGestureDetector(context,
                new android.view.ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(android.view.ScaleGestureDetector d) {
                        listener.onScale(ScaleGestureDetector.this);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                        listener.onScaleBegin(ScaleGestureDetector.this);
                        return true;
                    }

                    @Override
                    public void onScaleEnd(android.view.ScaleGestureDetector d) {
                        listener.onScaleEnd(ScaleGestureDetector.this);
                    }
                });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** The span ratio since the previous step (above 1 when the fingers spread). */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
