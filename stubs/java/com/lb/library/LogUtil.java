/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.util.Log;

/**
 * Logging. DEBUG is the debug switch (LibraryInitializer.init sets it); TEST selects the test
 * variants of remote files.
 */
public final class LogUtil {
    public static volatile boolean DEBUG = false;
    public static volatile boolean TEST = false;

    private LogUtil() {
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t != null ? t.getMessage() : null), t);
    }
}
