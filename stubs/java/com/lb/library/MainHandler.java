/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/** One Handler on the main looper, for posting work to the UI thread. */
public final class MainHandler {
    private static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler get() {
        Handler h = handler;
        if (h == null || h.getLooper() != Looper.getMainLooper()) {
            synchronized (MainHandler.class) {
                h = handler;
                if (h == null || h.getLooper() != Looper.getMainLooper()) {
                    h = new Handler(Looper.getMainLooper());
                    handler = h;
                }
            }
        }
        return h;
    }
}
