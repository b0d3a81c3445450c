/*
 * Offers four time-format rows and stores each as a number: row 0 as 1, row 1 as 12, row 2 as 24
 * and row 3 as 0. getSummary rebuilds the summary from the stored number and appends a suffix
 * string to 12 and 24. onClick builds the same text for the listener, so summaries match whether
 * they come from the dialog or from the preference.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 时间格式 */
public class TimeFormatDialog extends SingleChoiceDialog {

    public TimeFormatDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        items = new CharSequence[]{
                context.getString(R.string.setting_format_auto),
                "12",
                "24",
                context.getString(R.string.setting_format_none)
        };
        // Any stored value other than 1, 12 or 24, including 0, selects the last row.
        if (CameraPreferences.getInstance().getTimeFormat() == 1) {
            selectedIndex = 0;
        } else if (CameraPreferences.getInstance().getTimeFormat() == 12) {
            selectedIndex = 1;
        } else if (CameraPreferences.getInstance().getTimeFormat() == 24) {
            selectedIndex = 2;
        } else {
            selectedIndex = 3;
        }
        setTitle(R.string.setting_time_format_primary_text).show();
    }

    public static String getSummary(Context context) {
        int format = CameraPreferences.getInstance().getTimeFormat();
        if (format == 1) {
            return context.getString(R.string.setting_format_auto);
        }
        if (format == 12) {
            // Example: a stored 12 gives "12" followed by the suffix resource text; unknown values
            // give the none label.
            return "12" + context.getString(R.string.setting_time_format_summary_text);
        }
        if (format == 24) {
            return "24" + context.getString(R.string.setting_time_format_summary_text);
        }
        return context.getString(R.string.setting_format_none);
    }

    public static void showTextDialog(Context context, final TextView textView) {
        new TimeFormatDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                textView.setText(summary);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            CameraPreferences.getInstance().setTimeFormat(1);
        } else {
            // Rows past 2 store 0, which the lookups read back as the last row.
            CameraPreferences.getInstance().setTimeFormat(which == 1 ? 12 : which == 2 ? 24 : 0);
        }
        if (listener != null) {
            // Rows 1 and 2 get the same suffix that getSummary appends, so the text set here and
            // the text rebuilt later agree.
            listener.onItemSelected(which == 1 || which == 2 ? items[which] + getContext().getString(R.string.setting_time_format_summary_text) : items[which].toString());
        }
        dialog.dismiss();
    }
}
