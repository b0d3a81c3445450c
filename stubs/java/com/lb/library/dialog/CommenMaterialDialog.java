/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A material alert dialog built from {@link Params}: title, message and up to two buttons. */
public final class CommenMaterialDialog {
    /** What the dialog shows. Unset buttons are left out; a listener may be null (the button just closes). */
    public static class Params {
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
    }

    private CommenMaterialDialog() {
    }

    /** Shows the dialog in {@code activity}; returns it, or null when the activity is ending. */
    public static AlertDialog show(Activity activity, Params params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        if (params.title != null) {
            builder.setTitle(params.title);
        }
        if (params.message != null) {
            builder.setMessage(params.message);
        }
        if (params.positiveText != null) {
            builder.setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            builder.setNegativeButton(params.negativeText, params.negativeListener);
        }
        builder.setCancelable(params.cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(params.cancelable && params.canceledOnTouchOutside);
        return CommenBaseDialog.show(activity, dialog, params.dismissListener) ? dialog : null;
    }
}
