package base.common.util;

import android.content.Context;

/**
 * Media helpers shared by the editor screens (lib.photo.base.MediaUtils callers point here).
 */
public class MediaUtils {

    /** Density-independent pixels to whole pixels, rounded; an int argument widens to float. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
