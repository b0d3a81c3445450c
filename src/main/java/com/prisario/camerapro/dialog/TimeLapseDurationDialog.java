/*
 * Lets the user choose a time-lapse recording duration from a string-array resource of raw values
 * and stores the chosen raw string in CameraPreferences. Entry 0 is shown with the unlimited
 * label, and every later entry as its value plus a minutes suffix. getSummary formats the stored
 * string the same way and treats "∞" as unlimited, so the two agree only when entry 0 holds that
 * symbol.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 延时录影时间 */
public class TimeLapseDurationDialog extends SingleChoiceDialog {
    /**
     * Raw values in the same order as items; onClick stores the value at the picked row.
     */
    private final String[] timeLapseValues;

    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        new TimeLapseDurationDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });
    }

    public static String getSummary(Context context) {
        String duration = CameraPreferences.getInstance().getTimeLapseDuration();
        // equals is called on the stored duration itself, so a null value throws here.
        if (duration.equals("∞")) {
            return context.getResources().getString(R.string.setting_time_lapse_duration_unlimited);
        }
        // Example: a stored "10" gives "10" followed by the minutes suffix.
        return duration + context.getResources().getString(R.string.setting_time_lapse_mins);
    }

    public TimeLapseDurationDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        timeLapseValues = context.getResources().getStringArray(R.array.pref_video_time_lapse_duration_values);
        String duration = CameraPreferences.getInstance().getTimeLapseDuration();
        items = new String[timeLapseValues.length];
        // Falls back to row 0 when the stored string matches no entry.
        selectedIndex = 0;
        for (int i = 0; i < timeLapseValues.length; i++) {
            if (timeLapseValues[i].equals(duration)) {
                selectedIndex = i;
            }
            // Row 0's label ignores its raw value and always shows the unlimited text.
            if (i == 0) {
                items[0] = context.getResources().getString(R.string.setting_time_lapse_duration_unlimited);
            } else {
                items[i] = timeLapseValues[i] + context.getResources().getString(R.string.setting_time_lapse_mins);
            }
        }
        setTitle(R.string.setting_time_lapse_duration).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraPreferences.getInstance().setTimeLapseDuration(timeLapseValues[which]);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialog.dismiss();
    }
}
