/*
 * Builds and shows, on construction, a bottom-anchored confirmation dialog for resetting pro
 * settings. create() positions the window and keeps the dialog for onClick. show() inflates the
 * view and wires both buttons to this builder. Either button closes the dialog, and only OK is
 * forwarded to the listener.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.DensityUtil;

import media.hd.photo.selfie.camera.R;

public class ProResetDialogBuilder extends AlertDialog.Builder implements View.OnClickListener {

    protected AlertDialog dialog;
    /**
     * Set after construction, because the dialog is already showing by then. It must be set before
     * the user taps OK, or the tap only closes the dialog.
     */
    private View.OnClickListener onClickListener;


    public ProResetDialogBuilder(Context context) {
        super(context, R.style.SettingDialogTheme_ProReset);
        show();
    }

    @Override
    public AlertDialog create() {
        // Builder.show() calls create(), so this runs during show() and saves the dialog for
        // onClick to dismiss.
        dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // With bottom gravity, y lifts the window 8 dp above the bottom edge.
            lp.y = DensityUtil.dp2px(getContext(), 8f);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.pro_reset_bottom_dialog_background);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Cancel only closes the dialog; OK also calls the listener with the clicked view.
        if (onClickListener != null && v.getId() == R.id.ok_btn) {
            onClickListener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AlertDialog show() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pro_reset_dialog_view, null);
        setView(view);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        return super.show();
    }
}
