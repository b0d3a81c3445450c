package com.prisario.photoeditor.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The pinch detector the camera screen's gesture listeners receive: it follows two fingers and
 * gives, for each step of a pinch, the factor by which their distance changed.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScaleBegin(ScaleGestureDetector detector);

        /** A step of the pinch; {@link #getScaleFactor()} is this step's factor. */
        boolean onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        detector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                return listener.onScaleBegin(ScaleGestureDetector.this);
            }

            @Override
            public boolean onScale(android.view.ScaleGestureDetector d) {
                return listener.onScale(ScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(android.view.ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleGestureDetector.this);
            }
        });
        detector.setQuickScaleEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** The change of the fingers' distance in this step (above 1 when they spread). */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
