/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.os.Build;
import android.os.Environment;

/** System state checks. */
public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * Whether scoped storage is in force for this app: Android 10 or later, and not running with
     * legacy external storage (requestLegacyExternalStorage on Android 10).
     */
    public static boolean isScopedStorage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        return !Environment.isExternalStorageLegacy();
    }
}
