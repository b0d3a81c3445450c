/*
 * An exposure time ruler with an AUTO icon at its left and one tick per string label given by
 * setData. The view is either in AUTO mode or in manual mode. Scrolling or releasing on the track
 * switches to manual, tapping the icon or calling reset switches back, and setAUTO swaps the
 * icon's drawable for each state. In manual mode onDraw reports the nearest tick index to
 * selectListener; in AUTO mode it hides the indicator and reports -1 once. onSizeChanged stores
 * the size and calls update, which lays out the icon, its tap region and the tick spacing.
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
 * 曝光时间调节进度条
 *
 */
public class ProExposureTimeSeekBar extends ProSeekBar {

	private Drawable drawable;
	private Region region;
	private int textHeight;
	private int lines = 40;
	private ArrayList<String> data;
	/**
	 * True in AUTO mode; setAUTO writes it and onDraw reads it.
	 */
	private boolean isAUTO;
	/**
	 * The last size from onSizeChanged, kept so update can redo the layout later, for instance
	 * after setData changes the tick count.
	 */
	private int w, h;
	/**
	 * Last index sent to selectListener, or -1 in AUTO mode. It starts at 0, so the first AUTO
	 * draw reports -1.
	 */
	private int value;
	/**
	 * Label interval computed in setData.
	 */
	private int maxStep;
	private int drawableSize;
	private int drawableMargin;

	public ProExposureTimeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textHeight = DensityUtil.dp2px(context, 8);
		// Starts in AUTO mode. drawable is still null here, so setAUTO copies no bounds; update
		// sets them once the size is known.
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
		for (int i = 0; i < lines; i++) {
			// Labels go on the first tick, the last tick and every maxStep-th tick: 40 labels give
			// maxStep 13, labelling ticks 0, 13, 26 and 39. The maxStep > 0 test avoids a modulo
			// by zero when there is a single label.
			if (i == 0 || i == lines - 1 || (maxStep > 0 && i % maxStep == 0)) {
				paint.setStrokeWidth(selectScaleWidth);
				String value = data.get(i);
				float textWidth = paint.measureText(value);
				canvas.drawText(value, paddingX + scaleSpace * i - textWidth / 2, startY - textHeight * 2, paint);
			} else {
				paint.setStrokeWidth(scaleWidth);
			}
			canvas.drawLine(paddingX + scaleSpace * i, startY, paddingX + scaleSpace * i, startY + scaleHeight, paint);
		}
		// Manual mode draws the indicator and reports the rounded index when it changes. AUTO mode
		// reports -1 only when the last value was something else, so it fires once per switch.
		if (!isAUTO) {
			paint.setColor(themeColor);
			paint.setStrokeWidth(selectScaleWidth);
			canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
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
		// Any drag leaves AUTO mode; setAUTO loads a new drawable on each call.
		setAUTO(false);
		invalidate();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap on the icon region returns to AUTO and redraws so that -1 is reported; other taps
		// are not consumed.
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
		this.w = w;
		this.h = h;
		update();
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
			// A release on the track also leaves AUTO mode before snapping to the nearest tick.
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

	public void reset() {
		setAUTO(true);
		invalidate();
	}

	/**
	 * Loads the drawable for the new state and copies the previous bounds onto it, so the icon
	 * keeps the layout set by update.
	 */
	public void setAUTO(boolean AUTO) {
		isAUTO = AUTO;
		Rect bounds = null;
		if (drawable != null) {
			bounds = drawable.getBounds();
		}
		drawable = ContextCompat.getDrawable(getContext(), AUTO ? R.drawable.vector_awb_auto_selected : R.drawable
				.vector_awb_auto);
		if (bounds != null) {
			drawable.setBounds(bounds);
		}
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		this.lines = data.size();
		// (lines - 1) / 3 rounded up: 41 labels give 14, labelling ticks 0, 14, 28 and 40. The
		// tick spacing is not recomputed here; update does that.
		maxStep = (int) Math.ceil((lines - 1) / 3f);
	}

	public void setPaintScaleX(int scaleX) {
		if (paint != null) {
			paint.setTextScaleX(scaleX);
		}
	}

	/**
	 * Works from the w and h stored by onSizeChanged, so before the first layout both are 0. The
	 * icon square starts at hPadding and is centred at 64% of the height, and the remaining width
	 * is split into lines - 1 gaps.
	 */
	public void update() {
		drawableSize = DensityUtil.dp2px(getContext(), 26);
		drawableMargin = DensityUtil.dp2px(getContext(), 16);
		Rect rect = new Rect(hPadding, (int) (h * 0.64f - (int) (drawableSize / 2)),
				drawableSize + hPadding, (int) (h * 0.64f + (int) (drawableSize / 2)));
		region = new Region(rect);
		drawable.setBounds(rect);
		scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2.0f) / (lines - 1);
	}
}
