/*
 * Static helper that sets all four padding values of a view in pixels.
 */
package lib.photo.base.view;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
