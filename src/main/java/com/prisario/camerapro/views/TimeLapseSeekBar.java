package com.prisario.camerapro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The time-lapse scale: one tick per entry of the list it shows (the capture speeds or the
 * recording durations). The listener hears the index picked; touch and visibility listeners
 * let the screen show its prompt while the finger is down and its info line while the scale
 * is hidden.
 */
public class TimeLapseSeekBar extends TickSeekBar {

    public interface TouchEventListener {
        /** True when a touch starts on the scale, false when it ends. */
        void onTouch(boolean down);
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    private String[] data = new String[0];
    private TouchEventListener touchEventListener;
    private VisibilityChangedListener visibilityChangedListener;

    public TimeLapseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] data) {
        this.data = data == null ? new String[0] : data;
        lines = Math.max(1, this.data.length);
        if (getWidth() > 0) {
            scaleSpace = (getWidth() - hPadding * 2f) / Math.max(1, lines - 1);
        }
        invalidate();
    }

    /** Shows the entry at this index as the current one (clamped to the list). */
    public void updateSelectX(int index) {
        moveToIndex(index);
    }

    public void setPaintScaleX(int scaleX) {
        paint.setTextScaleX(scaleX);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void setOnVisibilityChangedListener(VisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (touchEventListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                touchEventListener.onTouch(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchEventListener.onTouch(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected String labelAt(int index) {
        return index < data.length ? data[index] : null;
    }

    @Override
    protected boolean isMajorTick(int index) {
        return true;
    }
}
