package com.prisario.camera.view.textview;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/** Adds space (in dp) below the last line of the text it spans, e.g. between a title and its summary. */
public class LineSpacingSpan implements LineHeightSpan {
    private final int spacingPx;

    public LineSpacingSpan(int spacingDp) {
        this.spacingPx = Math.round(spacingDp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (text instanceof Spanned && end >= ((Spanned) text).getSpanEnd(this)) {
            fm.descent += spacingPx;
            fm.bottom += spacingPx;
        }
    }
}
