/*
 * A SeekBar that draws its own track: a rounded gradient strip through eight colours and a thumb
 * filled with the colour under it. Progress is split into seven bands of 100 steps, one between
 * each pair of neighbouring colours. getColor blends linearly within a band, so the thumb colour
 * matches the evenly spaced gradient. setIsStartTouch only changes the thumb size and redraws.
 */
package com.prisario.photoeditor.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a colour strip: black, white, then the hues from red round to magenta. Progress
 * runs 0..700 (100 per band) and getColor maps it to the colour under the thumb; it starts on white.
 */
public class ColorSeekBar extends SeekBar {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA};
    private static final int STEPS_PER_BAND = 100;

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF strip = new RectF();
    private boolean startTouch;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seven bands of 100 steps give a maximum of 700.
        setMax((COLORS.length - 1) * STEPS_PER_BAND);
        // Progress 100 is the start of band 1, which is white.
        setProgress(STEPS_PER_BAND);
        setBackground(null);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The colour at this progress, blended between the strip's neighbouring colours. */
    public int getColor(int progress) {
        int p = Math.max(0, Math.min(getMax(), progress));
        // The clamp keeps progress 700 in the last band with f = 1, giving magenta without reading
        // past the array. Example: progress 250 is band 2, red to yellow, with f = 0.5, giving
        // rgb(255, 128, 0).
        int band = Math.min(COLORS.length - 2, p / STEPS_PER_BAND);
        float f = (p - band * STEPS_PER_BAND) / (float) STEPS_PER_BAND;
        int a = COLORS[band];
        int b = COLORS[band + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
    }

    /** While a drag is going on the thumb is drawn larger. */
    public void setIsStartTouch(boolean startTouch) {
        this.startTouch = startTouch;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float half = 3 * density;
        strip.set(left, cy - half, right, cy + half);
        // Null positions space the colours evenly, matching the equal 100-step bands.
        stripPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(strip, half, half, stripPaint);
        // Math.max guards against a zero maximum.
        float x = left + (right - left) * getProgress() / Math.max(1, getMax());
        float radius = (startTouch ? 10 : 7) * density;
        thumbPaint.setColor(getColor(getProgress()));
        canvas.drawCircle(x, cy, radius, thumbPaint);
        // The white ring keeps the thumb's edge visible over the strip.
        canvas.drawCircle(x, cy, radius, ringPaint);
    }
}
