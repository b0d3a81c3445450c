/*
 * Chooses among three GPS display formats whose stored value is the row index itself, so row 0 is
 * the default and rows 1 and 2 are the two other formats. getCurrentLabel maps the stored value
 * back to a string resource for summaries. showTextDialog opens the dialog and writes the chosen
 * label into a TextView.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 定位格式 */
public class GpsFormatDialog extends SingleChoiceDialog {

    public static void showTextDialog(Context context, final TextView textView) {
        new GpsFormatDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                textView.setText(summary);
            }
        });
    }

    /**
     * Any value other than 1 or 2 falls back to the default label, matching row 0.
     */
    public static int getCurrentLabel() {
        int format = CameraPreferences.getInstance().getGpsFormat();
        if (format == 1) {
            return R.string.setting_gps_coords_text;
        }
        if (format == 2) {
            return R.string.setting_gps_degrees_minutes_seconds_text;
        }
        return R.string.setting_format_default;
    }

    public GpsFormatDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        items = new CharSequence[]{
                context.getString(R.string.setting_format_default),
                context.getString(R.string.setting_gps_coords_text),
                context.getString(R.string.setting_gps_degrees_minutes_seconds_text)
        };
        // The stored format is used directly as the row, so it must stay within 0 to 2 for the
        // list to show a valid selection.
        selectedIndex = CameraPreferences.getInstance().getGpsFormat();
        setTitle(R.string.setting_gps_format_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Storing which unchanged ties the row order to the saved numbers; reordering items would
        // change what values already saved mean.
        CameraPreferences.getInstance().setGpsFormat(which);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialog.dismiss();
    }
}
