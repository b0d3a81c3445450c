/*
 * Gives one shared instance whose isNightMode asks ThemeManager for the current theme on each
 * call, so the answer follows theme switches without any stored state.
 */
package com.prisario.gallery.util;

import theme.ThemeManager;

/** Whether the screens are in their night colours. */
public final class NightModeHelper {
    private static final NightModeHelper INSTANCE = new NightModeHelper();

    private NightModeHelper() {
    }

    public static NightModeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return ThemeManager.getInstance().getTheme().isNight();
    }
}
