package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The panorama sweep bar. The capture reports how far the camera has turned (negative to the
 * left, positive to the right, up to the maximum); the first clear move sets the sweep's
 * direction, which the listener hears, and the bar fills from its start side. A centred
 * indicator shows where the camera points now.
 */
public class PanoProgressBar extends View {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public interface DirectionChangeListener {
        void onDirectionChanged(int direction);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int progress;
    private int direction = DIRECTION_NONE;
    private float indicatorWidth = 8f;
    private DirectionChangeListener listener;

    public PanoProgressBar(Context context) {
        this(context, null);
    }

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x66000000);
        donePaint.setColor(0xFFFFC107);
        indicatorPaint.setColor(0xFFFFFFFF);
    }

    public void setOnDirectionChangeListener(DirectionChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int max) {
        this.maxProgress = Math.max(1, max);
    }

    public int getDirection() {
        return direction;
    }

    /** How far the camera has turned: negative to the left, positive to the right. */
    public void setProgress(int value) {
        if (direction == DIRECTION_NONE && Math.abs(value) > maxProgress / 20) {
            setDirection(value > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT);
        }
        progress = Math.max(-maxProgress, Math.min(maxProgress, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private void setDirection(int newDirection) {
        if (direction != newDirection) {
            direction = newDirection;
            if (listener != null) {
                listener.onDirectionChanged(newDirection);
            }
        }
    }

    /** Back to no progress and no direction. */
    public void reset() {
        progress = 0;
        direction = DIRECTION_NONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        canvas.drawRect(rect, backgroundPaint);
        int along = direction == DIRECTION_LEFT ? -progress
                : direction == DIRECTION_RIGHT ? progress : Math.abs(progress);
        float done = Math.max(0, along) / (float) maxProgress * w;
        if (direction == DIRECTION_RIGHT) {
            rect.set(0, 0, done, h);
        } else if (direction == DIRECTION_LEFT) {
            rect.set(w - done, 0, w, h);
        } else {
            rect.setEmpty();
        }
        canvas.drawRect(rect, donePaint);
        float at = direction == DIRECTION_LEFT ? w - done : done;
        rect.set(at - indicatorWidth / 2, 0, at + indicatorWidth / 2, h);
        canvas.drawRect(rect, indicatorPaint);
    }
}
