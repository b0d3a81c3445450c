package com.prisario.camerapro.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that shows its value as a number over the thumb while it is dragged: the
 * caller starts the number's grow animation on touch ({@code animStart(true)}) and its shrink
 * on release ({@code animStart(false)}).
 */
public class NumberSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float numberScale;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            numberScale = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** Grows (true) or shrinks (false) the number over the thumb. */
    public void animStart(boolean show) {
        animator.cancel();
        animator.setFloatValues(numberScale, show ? 1f : 0f);
        animator.start();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberScale <= 0f || getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        float y = getPaddingTop() + thumb.top - textPaint.getTextSize() * 0.3f;
        int save = canvas.save();
        canvas.scale(numberScale, numberScale, x, y);
        canvas.drawText(String.valueOf(getProgress()), x, y, textPaint);
        canvas.restoreToCount(save);
    }
}
