package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download mark on a watermark thumbnail: state 0 not downloaded (a dot), 1 queued and 2
 * running (a ring filling with the progress), 3 downloaded (nothing).
 */
public class WatermarkProgressView extends View {
    private int state;
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WatermarkProgressView(Context context) {
        this(context, null);
    }

    public WatermarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3f);
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == 3 ? INVISIBLE : VISIBLE);
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 2f;
        if (r <= 0) {
            return;
        }
        if (state == 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 2f, paint);
        } else if (state == 1 || state == 2) {
            paint.setStyle(Paint.Style.STROKE);
            oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            canvas.drawArc(oval, -90f, 360f * progress, false, paint);
        }
    }
}
