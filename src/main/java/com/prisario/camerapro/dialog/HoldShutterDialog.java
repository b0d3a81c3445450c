/*
 * Switches what holding the shutter button does between two options stored as a single boolean:
 * true for row 0 and false for row 1. showSummaryDialog creates the dialog, which shows itself,
 * and passes the chosen row's label to a SettingTextView.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 长按快门 */
public class HoldShutterDialog extends SingleChoiceDialog {

    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        new HoldShutterDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });
    }

    public HoldShutterDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        items = new CharSequence[]{
                context.getString(R.string.setting_hold_shutter_button_to_zoom_text),
                context.getString(R.string.setting_hold_shutter_button_to_burst_text)
        };
        // The boolean maps the same way in both directions: true is row 0 here, and onClick writes
        // true only for which == 0.
        selectedIndex = CameraPreferences.getInstance().isHoldShutterButtonFunction() ? 0 : 1;
        setTitle(R.string.setting_hold_shutter_button_to_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraPreferences.getInstance().setHoldShutterButtonFunction(which == 0);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialog.dismiss();
    }
}
