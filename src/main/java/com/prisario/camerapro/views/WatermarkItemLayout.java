package com.prisario.camerapro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The watermark panel (tabs, pages of watermarks, location line). It keeps touches that land
 * on it from reaching the preview below, and tells its listener when it opens or closes.
 */
public class WatermarkItemLayout extends LinearLayout {

    public interface VisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    private VisibilityChangedListener visibilityChangedListener;

    public WatermarkItemLayout(Context context) {
        super(context);
    }

    public WatermarkItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
