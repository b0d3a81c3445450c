/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.content.res.ColorStateList;

/** Two-state colour lists for tints. */
public final class ColorStateListUtil {
    private ColorStateListUtil() {
    }

    /** {@code pressed} while pressed, {@code normal} otherwise. */
    public static ColorStateList createColorStateList(int normal, int pressed) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, normal});
    }

    /** {@code selected} while selected, {@code normal} otherwise. */
    public static ColorStateList createSelected(int normal, int selected) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }
}
