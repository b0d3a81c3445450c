/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.graphics.drawable.GradientDrawable;

/** Simple shape drawables. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /** A filled rectangle in {@code color} with corners of {@code radius} pixels. */
    public static GradientDrawable createRoundedRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
