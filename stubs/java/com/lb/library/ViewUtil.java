/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.view.View;

import androidx.core.view.ViewCompat;

/** View helpers. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Whether the view lays out right to left (its resolved layout direction). */
    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
