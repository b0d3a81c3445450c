/*
 * An exposure value ruler with one tick per entry of the list given to setData; that list must be
 * set before the first draw. onSizeChanged spreads the ticks between equal paddings and centres
 * the indicator. Scrolling and releasing move the indicator, and onDraw converts its position to a
 * list index reported through selectListener. In right-to-left layouts the whole view is mirrored
 * with setScaleX(-1), and text is drawn with a negative text scale to flip it back.
 */
package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

/**
 * 曝光值调节进度条
 *
 */
public class ProExposureSeekBar extends ProSeekBar {

	/**
	 * setData replaces this with the list size; onSizeChanged divides by lines - 1, so the count
	 * in force at layout sets the spacing.
	 */
	private int lines = 40;
	private int textHeight;
	private ArrayList<Float> data;
	private int value;

	public ProExposureSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textHeight = DensityUtil.dp2px(context, 8);
		// Both sides use this padding, so the ticks span the width minus 56 dp.
		hPadding = DensityUtil.dp2px(context, 28);
		if (RtlUtil.isRtl(context)) {
			setScaleX(-1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xFFFFFFFF);
		if (ViewUtil.isLayoutRtl(this)) {
			paint.setTextScaleX(-1);
		}
		int paddingX = this.hPadding;
		float startY = (getHeight() - scaleHeight) * 0.64f;
		// The last entry is taken as the largest value when choosing labels.
		float maxValue = data.get(data.size() - 1);
		for (int i = 0; i < lines; i++) {
			float currentValue = data.get(i);
			// Whole-number entries get thick ticks. A label is drawn only for 0 and for entries
			// whose magnitude equals the maximum or half of it, so a list from -2 to 2 shows -2.0,
			// -1.0, 0.0, 1.0 and 2.0.
			if (currentValue % 1 == 0) {
				paint.setStrokeWidth(selectScaleWidth);
				if (currentValue == 0 || maxValue == Math.abs(currentValue) * 2 || maxValue == Math.abs(currentValue)) {
					String value = "" + data.get(i);
					float textWidth = paint.measureText(value);
					// Under a right-to-left layout a leading minus moves to the end, so "-1.0"
					// becomes "1.0-"; the width was measured first, and the length is unchanged.
					if (ViewUtil.isLayoutRtl(this) && value.startsWith("-", 0)) {
						value = value.substring(1) + "-";
					}
					canvas.drawText(value, paddingX + scaleSpace * i - textWidth / 2, startY
							- textHeight * 2, paint);
				}
			} else {
				paint.setStrokeWidth(scaleWidth);
			}
			canvas.drawLine(paddingX + scaleSpace * i, startY, paddingX + scaleSpace * i, startY + scaleHeight, paint);
		}
		paint.setColor(themeColor);
		paint.setStrokeWidth(selectScaleWidth);
		canvas.drawLine(selectX, startY - scaleHeight * 0.8f, selectX, startY + scaleHeight * 1.8f, paint);
		// The nearest list index to selectX, rounded by adding 0.5 before truncation.
		int selectValue = (int) ((selectX - paddingX) / scaleSpace + 0.5);
		if (selectListener != null) {
			// A position left of the first tick gives a negative index. It is replaced by the
			// middle index, 20 for a 41-entry list, and reported without the change check.
			if (selectValue < 0) {
				selectValue = data.size() / 2;
				this.value = selectValue;
				selectListener.onSelect(value);
			} else if (value != selectValue) {
				value = selectValue;
				selectListener.onSelect(value);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		selectX = e2.getX();
		int paddingX = this.hPadding;
		if (selectX < paddingX) {
			selectX = paddingX;
		} else if (selectX > scaleSpace * (lines - 1) + paddingX) {
			selectX = scaleSpace * (lines - 1) + paddingX;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scaleSpace = (w - hPadding * 2.0f) / (lines - 1);
		// The indicator starts at the centre; with equal paddings that is tick (lines - 1) / 2,
		// the middle entry when the count is odd.
		selectX = w / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// A release the detector did not consume is clamped to the track and animated to the
		// nearest tick; a new touch cancels a running snap.
		if (event.getAction() == MotionEvent.ACTION_UP && !handled) {
			selectX = event.getX();
			int paddingX = this.hPadding;
			if (selectX < paddingX) {
				selectX = paddingX;
			} else if (selectX > scaleSpace * (lines - 1) + paddingX) {
				selectX = scaleSpace * (lines - 1) + paddingX;
			}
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
		// Recentres the indicator; the next draw reports the middle index if it differs from the
		// last one reported.
		selectX = getWidth() / 2;
		invalidate();
	}

	public void setData(ArrayList<Float> data) {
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
