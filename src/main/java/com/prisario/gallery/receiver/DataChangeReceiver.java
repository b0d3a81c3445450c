package com.prisario.gallery.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.WeakHashMap;

import gallerydata.MediaRefresher;
import storage.StorageHelper;

/**
 * While a screen is registered, a storage card put in or taken out (or a finished media scan)
 * makes the app look for the card again and read its albums anew.
 */
public final class DataChangeReceiver extends BroadcastReceiver {
    private static final DataChangeReceiver INSTANCE = new DataChangeReceiver();
    private final Map<Activity, Boolean> registered = new WeakHashMap<>();

    private DataChangeReceiver() {
    }

    public static DataChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        synchronized (registered) {
            if (registered.containsKey(activity)) {
                return;
            }
            registered.put(activity, Boolean.TRUE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        activity.registerReceiver(this, filter);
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
        StorageHelper.init(context);
        MediaRefresher.getInstance().refresh();
    }
}
