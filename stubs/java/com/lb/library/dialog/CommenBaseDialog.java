/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the library's dialogs. Every dialog the library shows is recorded against its
 * activity, so {@link #dismissDialogInActivity(Activity)} can close them all.
 */
public class CommenBaseDialog extends Dialog {
    private static final Map<Activity, List<Dialog>> SHOWN = new WeakHashMap<>();

    public CommenBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Dismisses every library dialog still showing in {@code activity}. */
    public static void dismissDialogInActivity(Activity activity) {
        List<Dialog> dialogs;
        synchronized (SHOWN) {
            List<Dialog> list = SHOWN.remove(activity);
            dialogs = list == null ? new ArrayList<Dialog>() : new ArrayList<>(list);
        }
        for (Dialog d : dialogs) {
            try {
                if (d.isShowing()) {
                    d.dismiss();
                }
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
        }
    }

    /**
     * Shows {@code dialog} in {@code activity} and records it until it is dismissed, then runs
     * {@code onDismiss} (may be null). Returns false, showing nothing, if the activity is ending.
     */
    protected static boolean show(final Activity activity, final Dialog dialog, final DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        synchronized (SHOWN) {
            List<Dialog> list = SHOWN.get(activity);
            if (list == null) {
                list = new ArrayList<>();
                SHOWN.put(activity, list);
            }
            list.add(dialog);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                synchronized (SHOWN) {
                    List<Dialog> list = SHOWN.get(activity);
                    if (list != null) {
                        list.remove(dialog);
                    }
                }
                if (onDismiss != null) {
                    onDismiss.onDismiss(d);
                }
            }
        });
        dialog.show();
        return true;
    }
}
