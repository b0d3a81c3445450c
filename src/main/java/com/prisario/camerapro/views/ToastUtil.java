package com.prisario.camerapro.views;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's one toast helper. A new message replaces the one showing, so quick repeats
 * (shutter taps on a full card, mode switches) do not queue up.
 */
public final class ToastUtil {
    private static Toast current;

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }
}
