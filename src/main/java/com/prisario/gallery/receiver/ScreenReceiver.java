package com.prisario.gallery.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A broadcast receiver that screens register for while they are open: the first registration
 * of a screen subscribes it, a repeated one is ignored, and unregistering a screen that is not
 * registered does nothing.
 */
abstract class ScreenReceiver extends BroadcastReceiver {
    private final Map<Activity, Boolean> registered = new WeakHashMap<>();

    /** The broadcasts this receiver listens to. */
    abstract IntentFilter createFilter();

    public void register(Activity activity) {
        synchronized (registered) {
            if (registered.containsKey(activity)) {
                return;
            }
            registered.put(activity, Boolean.TRUE);
        }
        activity.registerReceiver(this, createFilter());
    }

    public void unregister(Activity activity) {
        synchronized (registered) {
            if (registered.remove(activity) == null) {
                return;
            }
        }
        activity.unregisterReceiver(this);
    }

    /** The screens registered now. */
    List<Activity> registeredScreens() {
        synchronized (registered) {
            return new ArrayList<>(registered.keySet());
        }
    }
}
