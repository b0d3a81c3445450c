/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.app.Application;

/**
 * The application for code that has no context at hand. ActivityTracker.init and
 * LibraryInitializer.init set it when the application starts.
 */
public final class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();
    private volatile Application application;

    private ApplicationHolder() {
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The application set at start, or null before it is set. */
    public Application getApplication() {
        return application;
    }
}
