/*
 * Turns a finger position into a tick index and back. tickX and nearestIndex map between index and
 * pixel, and onSizeChanged sets the spacing they share. Scrolling moves selectX and reports each
 * new index, and lifting the finger glides the line to the nearest tick. moveToIndex places the
 * line from code without reporting it, and holds the index until the view has a width.
 */
package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link ProSeekBar} of evenly spaced ticks whose selection is an index: a scroll moves the
 * line with the finger, a tap or a release glides it to the nearest tick, and every change of
 * the index under the line reaches the select listener.
 */
abstract class TickSeekBar extends ProSeekBar {
    protected int lines = 2;
    protected int selected = -1;
    private int pendingIndex = -1;

    TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float tickX(int index) {
        return hPadding + scaleSpace * index;
    }

    /**
     * Rounds to the closest tick and clamps to 0..lines-1. With hPadding 50 and scaleSpace 100, x
     * = 180 gives 130 / 100 = 1.3, so index 1. A spacing of zero or less (no width yet) gives
     * index 0.
     */
    protected int nearestIndex(float x) {
        if (scaleSpace <= 0) {
            return 0;
        }
        int index = Math.round((x - hPadding) / scaleSpace);
        return Math.max(0, Math.min(lines - 1, index));
    }

    private float clampX(float x) {
        return Math.max(tickX(0), Math.min(tickX(lines - 1), x));
    }

    /** Puts the line on a tick without telling the listener (the caller set that value). */
    protected void moveToIndex(int index) {
        index = Math.max(0, Math.min(lines - 1, index));
        selected = index;
        // Before the first layout scaleSpace is not set, so tickX would be wrong; the index waits
        // in pendingIndex for onSizeChanged.
        if (getWidth() == 0) {
            pendingIndex = index;
        } else {
            selectX = tickX(index);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With width 500, hPadding 50 and 5 lines, the spacing is 400 / 4 = 100. Math.max keeps a
        // single tick from dividing by zero.
        scaleSpace = (w - hPadding * 2f) / Math.max(1, lines - 1);
        selectX = tickX(pendingIndex >= 0 ? pendingIndex : Math.max(selected, 0));
        pendingIndex = -1;
    }

    @Override
    protected void onSelectXChanged() {
        int index = nearestIndex(selectX);
        // Only a real change of index is reported, so scroll moves within one tick stay silent.
        if (index != selected) {
            selected = index;
            if (selectListener != null) {
                selectListener.onSelect(index);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = clampX(e2.getX());
        onSelectXChanged();
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A new touch stops a glide that is still running, so the line does not move away from
        // under the finger.
        if (action == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        } else if (action == MotionEvent.ACTION_UP) {
            // The glide starts from the clamped release point, so a release past either end still
            // lands on the first or last tick.
            float from = clampX(event.getX());
            valueAnimator.setFloatValues(from, tickX(nearestIndex(from)));
            valueAnimator.start();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startY = (getHeight() - scaleHeight) * 0.64f;
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < lines; i++) {
            paint.setStrokeWidth(isMajorTick(i) ? selectScaleWidth : scaleWidth);
            canvas.drawLine(tickX(i), startY, tickX(i), startY + scaleHeight, paint);
            String label = labelAt(i);
            if (label != null) {
                canvas.drawText(label, tickX(i) - paint.measureText(label) / 2, startY - scaleHeight, paint);
            }
        }
        paint.setColor(themeColor);
        paint.setStrokeWidth(selectScaleWidth);
        canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
    }

    protected boolean isMajorTick(int index) {
        return labelAt(index) != null;
    }

    /** The text over a tick, or null for none. */
    protected abstract String labelAt(int index);
}
