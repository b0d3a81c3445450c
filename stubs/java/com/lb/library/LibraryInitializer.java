/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.app.Application;
import android.content.Context;

/** Starts the library: remembers the application and sets the debug switch of LogUtil. */
public final class LibraryInitializer {
    private static final LibraryInitializer INSTANCE = new LibraryInitializer();

    private LibraryInitializer() {
    }

    public static LibraryInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ApplicationHolder.getInstance().setApplication((Application) app);
        } else if (context instanceof Application) {
            ApplicationHolder.getInstance().setApplication((Application) context);
        }
        LogUtil.DEBUG = debug;
    }
}
