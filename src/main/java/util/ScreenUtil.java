package util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Measures of a running screen's window. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /**
     * The height at the top that system bars or a display cutout cover, in pixels; before the
     * window is attached, the status bar's height.
     */
    public static int getTopInset(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return com.prisario.gallery.util.ScreenUtil.getStatusBarHeight(activity);
        }
        int top = insets.getSystemWindowInsetTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                top = Math.max(top, cutout.getSafeInsetTop());
            }
        }
        return top;
    }
}
