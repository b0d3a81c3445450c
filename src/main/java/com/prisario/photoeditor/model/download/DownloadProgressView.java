/*
 * A badge drawn entirely in onDraw from two fields: setState() picks what is drawn and
 * setProgress() sets how much of the ring fills in state 2, and each call invalidates the view.
 * Only states 0 and 2 use the arc paint; every state except 3 draws the backing disc and ring.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small badge over a downloadable item. State 0: a download arrow in a circle; 1: a waiting ring;
 * 2: a ring filling with the progress (0..1); 3: nothing (the item is ready).
 */
public class DownloadProgressView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path arrow = new Path();
    private int state;
    private float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        fill.setColor(0x99000000);
        ring.setStyle(Paint.Style.STROKE);
        // Stroke widths are 2dp, converted to pixels by the screen density.
        ring.setStrokeWidth(2 * density);
        ring.setColor(0x80FFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(2 * density);
        arc.setColor(0xFF2196F3);
    }

    public void setState(int state) {
        this.state = state;
        // Leaving state 2 zeroes progress, so a later return to 2 starts from an empty arc unless
        // setProgress follows.
        if (state != 2) {
            progress = 0f;
        }
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by the stroke width so the stroke stays inside the view: a 48 px
        // view with a 4 px stroke gives r = 20. A view no wider than twice the stroke gets r <= 0
        // and draws nothing.
        float r = Math.min(cx, cy) - ring.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, fill);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (state == 0) {
            canvas.drawCircle(cx, cy, r, ring);
            arrow.reset();
            arrow.moveTo(cx - r / 2, cy - r / 6);
            arrow.lineTo(cx + r / 2, cy - r / 6);
            arrow.lineTo(cx, cy + r / 2);
            arrow.close();
            canvas.drawPath(arrow, arc);
        } else {
            canvas.drawCircle(cx, cy, r, ring);
            if (state == 2) {
                // Starts at the top (-90 degrees) and sweeps clockwise, e.g. progress 0.25 gives a
                // quarter circle of 90 degrees.
                canvas.drawArc(oval, -90, 360 * progress, false, arc);
            }
        }
    }
}
