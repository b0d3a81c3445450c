/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the application's visible (started) activities and tells its listeners each time the
 * count changes. Also holds the "app ready" flag that startup sets once its work is done.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface ActivityVisibleListener {
        /** Called on the main thread with the new number of visible activities. */
        void onActivityVisibleChanged(int visibleCount);
    }

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<ActivityVisibleListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int visibleCount;
    private volatile boolean appReady;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** Registers with the application once; later calls with the same application do nothing. */
    public synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        visibleCount = 0;
        ApplicationHolder.getInstance().setApplication(app);
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppReady() {
        return appReady;
    }

    public void setAppReady(boolean ready) {
        appReady = ready;
    }

    public void addListener(ActivityVisibleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityVisibleListener listener) {
        listeners.remove(listener);
    }

    private void changeCount(int delta) {
        visibleCount = Math.max(0, visibleCount + delta);
        for (ActivityVisibleListener l : listeners) {
            l.onActivityVisibleChanged(visibleCount);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        changeCount(1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changeCount(-1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
