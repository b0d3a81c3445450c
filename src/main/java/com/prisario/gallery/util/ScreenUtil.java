package com.prisario.gallery.util;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures the gallery screens lay themselves out with. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** The status bar's height in pixels, from the system's own dimension (0 when unknown). */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
