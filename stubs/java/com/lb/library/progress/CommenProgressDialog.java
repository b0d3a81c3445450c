/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.progress;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lb.library.DensityUtil;

import java.util.Map;
import java.util.WeakHashMap;
import com.lb.library.dialog.CommenBaseDialog;

/** An indeterminate progress dialog; close it with CommenBaseDialog.dismissDialogInActivity. */
public class CommenProgressDialog extends CommenBaseDialog {
    private static final Map<Activity, CommenProgressDialog> CURRENT = new WeakHashMap<>();

    private CommenProgressDialog(Activity activity, ProgressParams params) {
        super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(activity);
        bar.setIndeterminate(true);
        if (params.progressDrawable != null) {
            bar.setIndeterminateDrawable(params.progressDrawable);
        }
        int size = params.progressSize > 0 ? params.progressSize : DensityUtil.dp2px(activity, 48f);
        FrameLayout root = new FrameLayout(activity);
        int pad = DensityUtil.dp2px(activity, 12f);
        root.setPadding(pad, pad, pad, pad);
        root.addView(bar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(root);
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(params.backgroundDrawable != null ? params.backgroundDrawable : new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (params.dimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(params.dimAmount);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /**
     * Shows a progress dialog in {@code activity}, replacing one this class already shows there.
     * Returns null if the activity is ending.
     */
    public static CommenProgressDialog showProgressDialog(Activity activity, ProgressParams params) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        CommenProgressDialog previous = CURRENT.get(activity);
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        CommenProgressDialog dialog = new CommenProgressDialog(activity, params);
        if (!show(activity, dialog, null)) {
            return null;
        }
        CURRENT.put(activity, dialog);
        return dialog;
    }
}
