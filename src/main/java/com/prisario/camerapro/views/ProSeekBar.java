package com.prisario.camerapro.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import media.hd.photo.selfie.camera.R;

/**
 * Base of the pro-mode scales (ISO, shutter time, EV, colour temperature, focus) and the
 * time-lapse scale: a row of ticks with a selection line at {@link #selectX}. Subclasses lay
 * out the ticks ({@link #scaleSpace} apart after {@link #hPadding}), move {@link #selectX} on
 * scroll and tap, and report the selected tick through {@link #selectListener}. On release
 * they run {@link #valueAnimator} from the touch to the nearest tick; each animation step moves
 * {@link #selectX} and calls {@link #onSelectXChanged()}.
 */
public class ProSeekBar extends View implements GestureDetector.OnGestureListener {

    public interface OnSelectListener {
        /** The tick at this index is selected. */
        void onSelect(int position);
    }

    protected Paint paint;
    protected int hPadding;
    protected float scaleHeight;
    protected float scaleSpace;
    protected float scaleWidth;
    protected float selectScaleWidth;
    protected float selectX;
    protected int themeColor;
    protected OnSelectListener selectListener;
    protected GestureDetector gestureDetector;
    protected ValueAnimator valueAnimator;

    public ProSeekBar(Context context) {
        this(context, null);
    }

    public ProSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        hPadding = dp(16);
        scaleHeight = dp(10);
        scaleWidth = dp(1);
        selectScaleWidth = dp(2);
        themeColor = ContextCompat.getColor(context, R.color.cameracolorPrimary);
        gestureDetector = new GestureDetector(context, this);
        valueAnimator = ValueAnimator.ofFloat(0f, 0f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(animation -> {
            selectX = (float) animation.getAnimatedValue();
            onSelectXChanged();
            invalidate();
        });
    }

    protected final int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /** Called after an animation step moved {@link #selectX}; a subclass may report here. */
    protected void onSelectXChanged() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
