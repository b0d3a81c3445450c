package com.prisario.gallery.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import locale.LocaleUtil;

/**
 * While a screen is registered, a change of the device language is passed to {@link LocaleUtil};
 * a registered screen that was built in another language than the app's now is built again.
 */
public final class LocaleChangeReceiver extends BroadcastReceiver {
    private static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();
    private final Map<Activity, Boolean> registered = new WeakHashMap<>();

    private LocaleChangeReceiver() {
    }

    public static LocaleChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        synchronized (registered) {
            if (registered.containsKey(activity)) {
                return;
            }
            registered.put(activity, Boolean.TRUE);
        }
        activity.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public void unregister(Activity activity) {
        synchronized (registered) {
            if (registered.remove(activity) == null) {
                return;
            }
        }
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocaleUtil.notifyLanguageChanged(context);
        List<Activity> activities;
        synchronized (registered) {
            activities = new ArrayList<>(registered.keySet());
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                LocaleUtil.onResume(activity);
            }
        }
    }
}
