/*
 * Draws the exposure seek bar as two straight segments along its vertical centre, leaving a 24dp
 * gap around the thumb, on top of the normal AppCompatSeekBar drawing. init, run by every
 * constructor, builds a 1.5dp white stroke paint and the gap width. updateTheme later recolours
 * that paint and the thumb and requests a redraw, which onDraw picks up.
 */
package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import media.hd.photo.selfie.camera.R;

/**
 * The exposure-compensation bar: a line broken around the thumb. It is drawn in the theme
 * colour while the value sits on step 0 ({@link #updateTheme(boolean)}), white otherwise.
 */
public class ExposureSeekBar extends AppCompatSeekBar {
    private Paint paint;
    private int padding;
    private boolean themeColor;

    public ExposureSeekBar(Context context) {
        super(context, null);
        init(context);
    }

    public ExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExposureSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp(context, 1.5f));
        paint.setStyle(Paint.Style.STROKE);
        padding = Math.round(dp(context, 24f));
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Draws the bar (and tints the thumb) in the theme colour when true, in white when false. */
    public void updateTheme(boolean themeColor) {
        this.themeColor = themeColor;
        int color = themeColor ? ContextCompat.getColor(getContext(), R.color.cameracolorPrimary) : Color.WHITE;
        paint.setColor(color);
        if (getThumb() != null) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // drawables loaded from the same resource.
            getThumb().mutate().setTint(color);
        }
        invalidate();
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = getHeight() / 2;

        int lineOffsetX = getPaddingLeft();

        // Integer division: each segment is inset a quarter of the left padding from its edge, so
        // 40px of padding gives 10px.
        float segmentStart = lineOffsetX / 4;
        float segmentEnd = segmentStart;

        int max = getMax();
        int progress = getProgress();
        float rate = progress / (float) max;
        float centreX = getWidth() * rate;
        // Shifts the gap so it tracks the thumb inside the padded track: it adds paddingLeft at
        // rate 0, subtracts it at rate 1 and adds nothing at 0.5. For example, progress 0 with
        // 40px padding puts the gap centre at 0+40=40.
        float toward = lineOffsetX * 2 * (0.5f - rate);
        float segmentStartX = segmentStart;
        float segmentStartY = y;
        // padding / 2 is integer division, so an odd gap width loses one pixel overall.
        float segmentStopX = centreX - padding / 2 + toward;
        float segmentStopY = y;

        float segmentStartX2 = centreX + padding / 2 + toward;
        float segmentStartY2 = y;
        float segmentStopX2 = getWidth() - segmentEnd;
        float segmentStopY2 = y;
        canvas.drawLine(segmentStartX, segmentStartY, segmentStopX, segmentStopY, paint);//第一段
        canvas.drawLine(segmentStartX2, segmentStartY2, segmentStopX2, segmentStopY2, paint);//第二段

    }

}
