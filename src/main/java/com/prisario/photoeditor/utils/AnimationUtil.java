package com.prisario.photoeditor.utils;

import android.view.View;

/** Small view transitions of the filter panel. */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Hides {@code hide} and shows {@code show} in its place, fading the shown view in. The
     * visibilities change at once, so callers may test them right after.
     */
    public static void hideLayout(View show, View hide) {
        hide.animate().cancel();
        hide.setVisibility(View.GONE);
        show.setAlpha(0f);
        show.setVisibility(View.VISIBLE);
        show.animate().alpha(1f).setDuration(200L).start();
    }
}
