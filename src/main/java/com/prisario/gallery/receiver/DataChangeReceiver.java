package com.prisario.gallery.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import gallerydata.MediaRefresher;
import storage.StorageHelper;

/**
 * While a screen is registered, a storage card put in or taken out (or a finished media scan)
 * makes the app look for the card again and read its albums anew.
 */
public final class DataChangeReceiver extends ScreenReceiver {
    private static final DataChangeReceiver INSTANCE = new DataChangeReceiver();

    private DataChangeReceiver() {
    }

    public static DataChangeReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StorageHelper.init(context);
        MediaRefresher.getInstance().refresh();
    }
}
