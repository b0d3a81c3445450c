/*
 * Sets a view's rotation at once, or animates it over 200 ms along the shorter arc and then snaps
 * it to the exact normalised angle.
 */
package com.prisario.camerapro.views.rotate;

import android.view.View;

/** Turns a view to a UI rotation, animated along the shorter way round. */
public final class Rotations {
    private static final long DURATION = 200;

    private Rotations() {
    }

    public static void rotate(View view, int degree, boolean animation) {
        // Stops a running turn, so its end action cannot later set an older angle.
        view.animate().cancel();
        float target = normalize(degree);
        if (!animation) {
            view.setRotation(target);
            return;
        }
        float from = normalize(view.getRotation());
        float delta = target - from;
        // From 350 to 10, delta -340 becomes 20: a 20° turn forwards.
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        view.setRotation(from);
        // That turn ends at 370; the end action sets 10, keeping the stored rotation within [0,
        // 360).
        view.animate().rotation(from + delta).setDuration(DURATION).withEndAction(() -> view.setRotation(target)).start();
    }

    /** Maps any angle to [0, 360). */
    public static float normalize(float degree) {
        float d = degree % 360;
        return d < 0 ? d + 360 : d;
    }
}
