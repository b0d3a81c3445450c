package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The tilt-shift (blur) control over the preview: a sharp circle, the rest of the picture
 * blurred. One finger drags the circle, two fingers pinch its radius, a tap goes to the
 * listener (the screen focuses there and moves the circle with {@link #setCenterPosition}).
 * The centre is reported as a fraction of the view's width and height (0..1), the radius in
 * pixels.
 */
public class BlurView extends View {

    public interface OnBlurChangedListener {
        /** True when the screen wants the touch for itself; the view then ignores it. */
        boolean interceptTouch();

        /** The circle's centre moved; x and y are fractions (0..1) of the width and height. */
        void onCenterChanged(float x, float y);

        /** The circle's radius changed, in pixels. */
        void onRadiusChanged(int radius);

        /** A tap at this point of the view. */
        void onTap(int x, int y);
    }

    /** The radius after {@link #reset()}, as a fraction of the shorter side. */
    public static final float DEFAULT_RADIUS = 0.32f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnBlurChangedListener listener;
    private float centerX = -1;
    private float centerY = -1;
    private float radius = -1;
    private boolean changing;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap((int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress() || e2.getPointerCount() > 1) {
                    return false;
                }
                changing = true;
                moveCenter(centerX - dx, centerY - dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                changing = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float max = Math.max(getWidth(), getHeight());
                float min = Math.min(getWidth(), getHeight()) * 0.1f;
                setRadius(Math.max(min, Math.min(max, radius * detector.getScaleFactor())));
                return true;
            }
        });
    }

    public void setOnBlurChangedListener(OnBlurChangedListener listener) {
        this.listener = listener;
    }

    /** True while a finger drags or pinches the circle. */
    public boolean isChanging() {
        return changing;
    }

    /** Moves the circle's centre to this point of the view (pixels). */
    public void setCenterPosition(float x, float y) {
        moveCenter(x, y);
    }

    /** Back to a centred circle of the default radius, told to the listener. */
    public void reset() {
        if (getWidth() == 0 || getHeight() == 0) {
            centerX = centerY = radius = -1;
            return;
        }
        moveCenter(getWidth() / 2f, getHeight() / 2f);
        setRadius(Math.min(getWidth(), getHeight()) * DEFAULT_RADIUS);
    }

    private void moveCenter(float x, float y) {
        centerX = Math.max(0, Math.min(getWidth(), x));
        centerY = Math.max(0, Math.min(getHeight(), y));
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onCenterChanged(centerX / getWidth(), centerY / getHeight());
        }
        invalidate();
    }

    private void setRadius(float r) {
        radius = r;
        if (listener != null) {
            listener.onRadiusChanged(Math.round(r));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centerX < 0 || radius < 0) {
            centerX = w / 2f;
            centerY = h / 2f;
            radius = Math.min(w, h) * DEFAULT_RADIUS;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && listener.interceptTouch()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            changing = false;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            paint.setAlpha(changing ? 0xCC : 0x66);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
