/*
 * Draws and measures a normal seek bar with width and height swapped and the canvas turned a
 * quarter turn. Its touch handling maps the finger's y to progress, with the top giving the
 * maximum. Listeners set from outside go to the relay, which the bar keeps as its only registered
 * listener.
 */
package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright (the vignette strength): the minimum at the bottom, the maximum
 * at the top. Moves of the finger set the progress, reported as from the user.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private final SeekBarListenerRelay relay = new SeekBarListenerRelay() {
        @Override
        boolean beforeProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress from setFromY reports fromUser as false, so the touching flag is what
            // lets progress set during a touch through.
            return fromUser || touching;
        }
    };
    private boolean touching;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(relay);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Keeps the relay registered with the super class; the caller's listener only becomes its
        // target.
        relay.target = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After turning the canvas by -90 degrees, this shift brings the horizontal drawing back
        // into the upright bounds.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                relay.onStartTrackingTouch(this);
                setFromY(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setFromY(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before touching is cleared, so the final value
                // still counts as a user change.
                setFromY(event.getY());
                touching = false;
                relay.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    private void setFromY(float y) {
        int top = getPaddingLeft();
        // After the quarter turn, the left and right padding lie along the vertical axis. With a
        // height of 300 and padding of 10, the length is 280. A touch at y = 80 gives 1 - 70 / 280
        // = 0.75, which is progress 75 on 0..100.
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        if (length <= 0) {
            return;
        }
        float fraction = 1f - (y - top) / length;
        fraction = Math.max(0f, Math.min(1f, fraction));
        int min = getMin();
        setProgress(min + Math.round(fraction * (getMax() - min)));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
