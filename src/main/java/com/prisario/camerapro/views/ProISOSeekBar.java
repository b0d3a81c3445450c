/*
 * An ISO ruler with an AUTO icon at its left and one tick per numeric string passed to setData.
 * Dragging or releasing on the track leaves AUTO mode and moves the indicator; a release not
 * consumed by the gesture detector snaps it to the nearest tick through valueAnimator. Tapping the
 * icon or calling reset returns to AUTO. onDraw labels entries that double the last labelled
 * value; in manual mode it reports the nearest tick index to selectListener, and after entering
 * AUTO mode it reports -1 once. onSizeChanged lays out the icon, its tap region and the spacing,
 * and reset recomputes the spacing for the current tick count.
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
import com.lb.library.RtlUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import media.hd.photo.selfie.camera.R;

/**
 * ISO 调节进度条
 *
 */
public class ProISOSeekBar extends ProSeekBar {

    private Drawable drawable;
    private Region region;
    private int textHeight;
    /**
     * setData replaces this; both onSizeChanged and reset divide the width into lines - 1 gaps.
     */
    private int lines = 40;
    private ArrayList<String> data;
    /**
     * True in AUTO mode; setAUTO writes it and onDraw reads it to decide whether to draw the
     * indicator.
     */
    private boolean isAUTO;

    /**
     * Last index reported, or -1 in AUTO mode. It starts at 0, so the first AUTO draw reports -1.
     */
    private int value;
    /**
     * The last labelled ISO value; each draw resets it to the first entry and advances it whenever
     * a label is drawn.
     */
    private int baseIsoValue;
    private int drawableSize;
    private int drawableMargin;

    public ProISOSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtil.dp2px(context, 8);
        // Starts in AUTO mode; the drawable bounds stay unset until onSizeChanged.
        setAUTO(true);
        if (RtlUtil.isRtl(context)) {
            setScaleX(-1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFFFFFF);
        drawable.draw(canvas);
        int paddingX = drawableSize + drawableMargin + hPadding;
        float startY = (getHeight() - scaleHeight) * 0.64f;
        if (ViewUtil.isLayoutRtl(this)) {
            paint.setTextScaleX(-1);
        }
        // Every entry must parse as an int, or Integer.parseInt throws here and in the loop below.
        baseIsoValue = Integer.parseInt(data.get(0));
        for (int i = 0; i < lines; i++) {
            String valueStr = data.get(i);
            int value = Integer.parseInt(valueStr);
            // Labels the first entry and each entry exactly twice the last labelled one, except
            // 6400. For 100, 150, 200, 400, 800, 1600, 3200, 6400, 12800 the labels are 100, 200,
            // 400, 800, 1600 and 3200. 6400 is skipped, so the base stays 3200 and 12800, four
            // times it, gets no label either.
            if ((i == 0 || (float) value / baseIsoValue == 2) && value != 6400) {
                baseIsoValue = value;
                paint.setStrokeWidth(selectScaleWidth);
                float textWidth = paint.measureText(valueStr);
                canvas.drawText(valueStr, paddingX + scaleSpace * i - textWidth / 2, startY - textHeight * 2, paint);
            } else {
                paint.setStrokeWidth(scaleWidth);
            }
            canvas.drawLine(paddingX + scaleSpace * i, startY, paddingX + scaleSpace * i, startY + scaleHeight, paint);
        }

        if (!isAUTO) {
            paint.setColor(themeColor);
            paint.setStrokeWidth(selectScaleWidth);
            canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
            // Nearest index by rounding: with scaleSpace 12 and selectX 30 px past the first tick,
            // 2.5 + 0.5 gives index 3.
            int selectValue = (int) ((selectX - paddingX) / scaleSpace + 0.5);
            if (selectListener != null && value != selectValue) {
                value = selectValue;
                selectListener.onSelect(value);
            }
        } else if (selectListener != null && value != -1) {
            value = -1;
            selectListener.onSelect(-1);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = e2.getX();
        int paddingX = drawableSize + drawableMargin + hPadding;
        if (selectX < paddingX) {
            selectX = paddingX;
        } else if (selectX > scaleSpace * (lines - 1) + paddingX) {
            selectX = scaleSpace * (lines - 1) + paddingX;
        }
        // Any drag leaves AUTO mode and loads the manual icon.
        setAUTO(false);
        invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // region is the icon rectangle; a tap inside returns to AUTO and redraws so -1 is
        // reported, and other taps are not consumed.
        if (region.contains((int) e.getX(), (int) e.getY())) {
            setAUTO(true);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 26 dp icon plus a 16 dp margin come before the first tick.
        drawableSize = DensityUtil.dp2px(getContext(), 26);
        drawableMargin = DensityUtil.dp2px(getContext(), 16);
        // The icon square starts at hPadding and is centred at 64% of the height; it serves as
        // both the tap region and the drawable bounds.
        Rect rect = new Rect(hPadding, (int) (h * 0.64f - (int) (drawableSize / 2)),
                drawableSize + hPadding, (int) (h * 0.64f + (int) (drawableSize / 2)));
        region = new Region(rect);
        drawable.setBounds(rect);
        // The width left after the icon, its margin and both paddings is split into lines - 1
        // gaps.
        scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2.0f) / (lines - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !handled) {
            selectX = event.getX();
            int paddingX = drawableSize + drawableMargin + hPadding;
            if (selectX < paddingX) {
                selectX = paddingX;
            } else if (selectX > scaleSpace * (lines - 1) + paddingX) {
                selectX = scaleSpace * (lines - 1) + paddingX;
            }
            // A release on the track leaves AUTO mode, then the indicator animates from the
            // clamped release point to the nearest tick.
            setAUTO(false);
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
        return true;
    }

    /**
     * Returns to AUTO. Once the view has a width, it recomputes the spacing so a tick count
     * changed by setData after layout takes effect on the next draw.
     */
    public void reset() {
        setAUTO(true);
        if (getWidth() > 0) {
            scaleSpace = (getWidth() - drawableSize - drawableMargin - hPadding * 2.0f) / (lines - 1);
        }
        invalidate();
    }

    /**
     * Loads the drawable for the new state and copies the old bounds onto it, so the icon keeps
     * the layout from onSizeChanged.
     */
    public void setAUTO(boolean AUTO) {
        isAUTO = AUTO;
        Rect bounds = null;
        if (drawable != null) {
            bounds = drawable.getBounds();
        }
        drawable = ContextCompat.getDrawable(getContext(), AUTO ? R.drawable.vector_awb_auto_selected : R.drawable.vector_awb_auto);
        if (bounds != null) {
            drawable.setBounds(bounds);
        }
    }

    /**
     * The spacing is not recomputed here; onSizeChanged or reset does that.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        this.lines = data.size();
    }

    /**
     * Sets the text scale of the shared paint; onDraw sets it back to -1 on every draw under a
     * right-to-left layout.
     */
    public void setPaintScaleX(int scaleX) {
        if (paint != null) {
            paint.setTextScaleX(scaleX);
        }
    }

}
