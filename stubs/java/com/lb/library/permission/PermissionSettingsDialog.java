/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;

import java.lang.reflect.Method;

/**
 * After a refusal: a dialog that sends the user to the app's system settings. Either way the
 * activity's onActivityResult(requestCode, ...) follows, so it can check the permissions again:
 * on return from the settings screen, or at once (RESULT_CANCELED) when the user declines.
 */
public final class PermissionSettingsDialog {
    private final Activity activity;
    private final CommenMaterialDialog.Params params;
    private final int requestCode;

    private PermissionSettingsDialog(Builder b) {
        this.activity = b.activity;
        this.params = b.params != null ? PermissionUtil.copy(b.params) : new CommenMaterialDialog.Params();
        this.requestCode = b.requestCode;
    }

    public void show() {
        final DialogInterface.OnClickListener positive = params.positiveListener;
        final DialogInterface.OnClickListener negative = params.negativeListener;
        if (params.positiveText == null) {
            params.positiveText = activity.getText(android.R.string.ok);
        }
        if (params.negativeText == null) {
            params.negativeText = activity.getText(android.R.string.cancel);
        }
        params.cancelable = false;
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positive != null) {
                    positive.onClick(dialog, which);
                }
                openSettings();
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negative != null) {
                    negative.onClick(dialog, which);
                }
                deliverCancelled();
            }
        };
        CommenMaterialDialog.show(activity, params);
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            deliverCancelled();
        }
    }

    /** Hands the activity the cancelled result it would get back from the settings screen. */
    private void deliverCancelled() {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private CommenMaterialDialog.Params params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialog(CommenMaterialDialog.Params params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(this);
        }
    }
}
