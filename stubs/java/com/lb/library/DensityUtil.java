/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

/** Length units from the display metrics. One form per conversion: dp2px and sp2px. */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp to whole pixels, rounded to the nearest pixel (away from zero for negative lengths). */
    public static int dp2px(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /** sp to whole pixels, following the user's font scale. */
    public static int sp2px(Context context, float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
