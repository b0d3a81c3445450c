/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread (shown on the main thread). */
public final class MessageToast {
    private MessageToast() {
    }

    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showText(final Context context, final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
