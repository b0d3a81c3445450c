package com.prisario.photoeditor.videoeditor.rangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip with two thumbs that mark a range, and a line that shows the playback progress.
 * With a tick count of n the thumbs sit on indexes 0 to n: the left thumb starts at 0, the right
 * one at n, and the left always stays at least one tick before the right.
 */
public class RangeBar extends View {

    /**
     * Told whenever a thumb moves to another index.
     */
    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint();
    private final float density;
    private int tickCount = 100;
    private int leftIndex = 0;
    private int rightIndex = 100;
    private float progress = -1f;
    private int pressed = NONE;
    private RangeListener stateListener;
    private OnRangeBarChangeListener changeListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        thumbPaint.setColor(Color.WHITE);
        progressPaint.setColor(0xFFFFC107);
        progressPaint.setStrokeWidth(2 * density);
    }

    /**
     * Number of steps between both ends. Puts the thumbs back at both ends.
     */
    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(1, tickCount);
        this.leftIndex = 0;
        this.rightIndex = this.tickCount;
        invalidate();
    }

    public void setStateListener(RangeListener listener) {
        this.stateListener = listener;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Moves the progress line to a percentage of the whole bar. Reaching the right thumb stops
     * playback through the state listener.
     */
    public void setProgress(float percent) {
        this.progress = percent;
        invalidate();
        if (stateListener != null && percent >= rightIndex * 100f / tickCount) {
            stateListener.onPause();
        }
    }

    private float thumbWidth() {
        return 6 * density;
    }

    private float xOf(int index) {
        float inset = thumbWidth();
        return inset + (getWidth() - 2 * inset) * index / tickCount;
    }

    private int indexAt(float x) {
        float inset = thumbWidth();
        float usable = getWidth() - 2 * inset;
        int index = Math.round((x - inset) / usable * tickCount);
        return Math.max(0, Math.min(tickCount, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * thumbWidth()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                float reach = 24 * density;
                if (Math.min(toLeft, toRight) > reach) {
                    return false;
                }
                // On a tie the thumb that can move that way wins: right of both picks the right one.
                pressed = toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex)) ? LEFT : RIGHT;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (stateListener != null) {
                    stateListener.onPause();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (pressed != NONE) {
                    moveThumb(indexAt(x));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pressed = NONE;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = NONE;
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(int index) {
        int left = leftIndex;
        int right = rightIndex;
        if (pressed == LEFT) {
            left = Math.min(index, rightIndex - 1);
        } else {
            right = Math.max(index, leftIndex + 1);
        }
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            invalidate();
            if (changeListener != null) {
                changeListener.onIndexChangeListener(this, leftIndex, rightIndex);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        float l = xOf(leftIndex);
        float r = xOf(rightIndex);
        float tw = thumbWidth();
        canvas.drawRect(0, 0, l, h, shadePaint);
        canvas.drawRect(r, 0, getWidth(), h, shadePaint);
        canvas.drawRect(l - tw, 0, l, h, thumbPaint);
        canvas.drawRect(r, 0, r + tw, h, thumbPaint);
        canvas.drawRect(l, 0, r, density * 2, thumbPaint);
        canvas.drawRect(l, h - density * 2, r, h, thumbPaint);
        if (progress >= 0) {
            float px = tw + (getWidth() - 2 * tw) * progress / 100f;
            canvas.drawLine(px, 0, px, h, progressPaint);
        }
    }
}
