/*
 * A horizontal color temperature ruler with 51 ticks and a back icon at its left. onSizeChanged
 * lays out the icon rectangle, the tick spacing and the indicator position. Scrolling and
 * releasing move the selectX indicator, and onDraw turns that position into a tick index and
 * reports changes to selectListener. Tick i stands for 2000 + i * 120 kelvin, so indices 0 to 50
 * cover 2000K to 8000K, and the default index 25 is 5000K. A release not consumed by the gesture
 * detector snaps the indicator to the nearest tick through the inherited valueAnimator, and
 * tapping the icon calls the OnBackListener.
 */
package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import media.hd.photo.selfie.camera.R;

/**
 * 色温调节进度条
 *
 */
public class ProColorTempSeekBar extends ProSeekBar {

    /**
     * Tick count; scaleSpace divides the track into lines - 1 gaps, so indices run from 0 to 50.
     */
    private int lines = 51;
    private OnBackListener onBackListener;
    private Drawable drawable;
    private int drawableSize;
    private int drawableMargin;
    private Region region;
    private int textHeight;
    /**
     * Last index passed to selectListener; onDraw compares against it so the listener fires only
     * on a change. It starts at 25.
     */
    private int value;

    public ProColorTempSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtil.dp2px(context, 8);
        value = 25;
        // The bounds here are an intrinsic-size square; onSizeChanged replaces them once the view
        // size is known.
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.vector_awb_back);
        int drawableWidth = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, drawableWidth, drawableWidth);
        drawableSize = DensityUtil.dp2px(getContext(), 26);
        drawableMargin = DensityUtil.dp2px(getContext(), 16);
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFFFFFF);
        drawable.draw(canvas);
        // Ticks start after the icon, its margin and the left padding; tick i sits at paddingX +
        // scaleSpace * i.
        int paddingX = drawableSize + drawableMargin + this.hPadding;
        float startY = (getHeight() - scaleHeight) * 0.64f;
        for (int i = 0; i < lines; i++) {
            // Every tenth tick and the last one are thick and labelled; with 51 ticks the labels
            // read 2000K, 3200K, 4400K, 5600K, 6800K and 8000K.
            if (i == lines - 1 || i % 10 == 0) {
                paint.setStrokeWidth(selectScaleWidth);
                String kValue = (2000 + i * 120) + "K";
                float textWidth = paint.measureText(kValue);
                // Each label is centred over its tick by subtracting half its measured width, and
                // placed two text heights above the tick top.
                canvas.drawText(kValue, paddingX + scaleSpace * i - textWidth / 2, startY - textHeight * 2, paint);
            } else {
                paint.setStrokeWidth(scaleWidth);
            }
            canvas.drawLine(paddingX + scaleSpace * i, startY, paddingX + scaleSpace * i, startY + scaleHeight, paint);
        }
        paint.setColor(themeColor);
        paint.setStrokeWidth(selectScaleWidth);
        canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
        // Rounds the indicator to the nearest index: with scaleSpace 20 and selectX 507 px past
        // paddingX, 25.35 + 0.5 truncates to 25.
        int selectValue = (int) ((selectX - paddingX) / scaleSpace + 0.5);
        // Only a changed index is reported, so redraws without movement do not call the listener.
        if (selectListener != null && value != selectValue) {
            value = selectValue;
            selectListener.onSelect(value);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The indicator follows the finger, clamped between the first tick and the last tick at
        // paddingX + scaleSpace * 50.
        selectX = e2.getX();
        int paddingX = drawableSize + drawableMargin + this.hPadding;
        if (selectX < paddingX) {
            selectX = paddingX;
        } else if (selectX > scaleSpace * (lines - 1) + paddingX) {
            selectX = scaleSpace * (lines - 1) + paddingX;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // region is the icon rectangle built in onSizeChanged; a tap inside it consumes the event
        // and calls the back listener, and taps elsewhere return false.
        if (region.contains((int) e.getX(), (int) e.getY())) {
            if (onBackListener != null) {
                onBackListener.onBack();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon is a square of drawableSize with its left edge at hPadding, vertically centred
        // at 64% of the height; the same rectangle serves as the tap region and as the drawable
        // bounds.
        Rect rect = new Rect(hPadding, (int) (h * 0.64f - (int) (drawableSize / 2)), drawableSize + hPadding, (int) (h * 0.64f + (int) (drawableSize / 2)));
        region = new Region(rect);
        drawable.setBounds(rect);
        // The width left after the icon, its margin and both paddings is split into 50 gaps.
        scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2.0f) / (lines - 1);
        // Keeps the indicator on the current index when the size changes.
        selectX = value * scaleSpace + hPadding + drawableSize + drawableMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first; only an ACTION_UP it did not consume is
        // clamped and snapped here.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !handled) {
            selectX = event.getX();
            int paddingX = drawableSize + drawableMargin + this.hPadding;
            if (selectX < paddingX) {
                selectX = paddingX;
            } else if (selectX > scaleSpace * (lines - 1) + paddingX) {
                selectX = scaleSpace * (lines - 1) + paddingX;
            }
            // Linear search for the tick closest to the release point; the animator then runs from
            // the release point to that tick.
            float selectLineX = 0;
            float mixDistance = Float.MAX_VALUE;
            for (int i = 0; i < lines; i++) {
                float lineX = scaleSpace * i + paddingX;
                float distance = Math.abs(selectX - lineX);
                if (distance < mixDistance) {
                    mixDistance = distance;
                    selectLineX = lineX;
                }
            }

            valueAnimator.setFloatValues(selectX, selectLineX);
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Returns to index 25 (5000K). Because value is already set to 25, the following draw sees no
     * change and does not call selectListener.
     */
    public void reset() {
        value = 25;
        selectX = 25 * scaleSpace + hPadding + drawableSize + drawableMargin;
        invalidate();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onBack();
    }

}
