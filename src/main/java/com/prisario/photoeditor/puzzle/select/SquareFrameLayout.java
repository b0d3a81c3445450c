/*
 * FrameLayout that sets one side from the other by a ratio read from XML. With the width
 * reference, height = width × ratio; with the height reference, width = height / ratio. The
 * defaults, ratio 1 and the width reference, give a square.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.photo.base.Styleable;

public class SquareFrameLayout extends FrameLayout {
	public static final int REFERENCE_WIDTH = 0;
	public static final int REFERENCE_HEIGHT = 1;

	private float ratio = 1.0f;
	private int reference = REFERENCE_WIDTH;

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no attributes, the square defaults stand.
		if (attrs == null) {
			return;
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.SquareFrameLayout);
		ratio = typedArray.getFloat(Styleable.SquareFrameLayout_ratio, 1.0f);
		reference = typedArray.getInt(Styleable.SquareFrameLayout_reference, REFERENCE_WIDTH);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (reference == REFERENCE_WIDTH) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			// Width 300 and ratio 1.5 give height 450, forced EXACTLY so the parent's height
			// request is overridden; the cast truncates fractions.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w * ratio), MeasureSpec.EXACTLY);
		} else if (reference == REFERENCE_HEIGHT) {
			int h = MeasureSpec.getSize(heightMeasureSpec);
			// Height 300 and ratio 1.5 give width 200. Any reference value other than 0 or 1
			// leaves both specs as given.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
