package com.prisario.photoeditor.utils;

import android.view.View;

/** Small view transitions of the filter panel. */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Swaps two views that take turns: while {@code second} shows it is hidden and {@code first}
     * shown, otherwise {@code first} is hidden and {@code second} shown; the shown view fades in.
     * FilterUI passes the set row and the filter row: a set tap opens the filter row, a close
     * goes back to the set row. The visibilities change at once, so callers may test them right
     * after.
     */
    public static void hideLayout(View first, View second) {
        boolean secondShows = second.getVisibility() == View.VISIBLE;
        View show = secondShows ? first : second;
        View hide = secondShows ? second : first;
        hide.animate().cancel();
        hide.setVisibility(View.GONE);
        show.setAlpha(0f);
        show.setVisibility(View.VISIBLE);
        show.animate().alpha(1f).setDuration(200L).start();
    }
}
