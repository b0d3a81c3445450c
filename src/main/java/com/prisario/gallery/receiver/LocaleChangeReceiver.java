package com.prisario.gallery.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import locale.LocaleUtil;

/**
 * While a screen is registered, a change of the device language is passed to {@link LocaleUtil};
 * a registered screen that was built in another language than the app's now is built again.
 */
public final class LocaleChangeReceiver extends ScreenReceiver {
    private static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();

    private LocaleChangeReceiver() {
    }

    public static LocaleChangeReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    IntentFilter createFilter() {
        return new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocaleUtil.notifyLanguageChanged(context);
        for (Activity activity : registeredScreens()) {
            if (!activity.isFinishing()) {
                LocaleUtil.onResume(activity);
            }
        }
    }
}
