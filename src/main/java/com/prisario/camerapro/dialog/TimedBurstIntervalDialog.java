/*
 * Shows a single-choice list of timed-burst intervals, preselecting the row whose value matches
 * the stored interval, and saves the picked value as an int. A static helper resolves the stored
 * interval to its label without showing anything. The values and entries arrays are read by the
 * same index and must stay parallel.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.TextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

public class TimedBurstIntervalDialog extends SingleChoiceDialog {
    /**
     * Interval values as strings, parallel to the entries array, and parsed back to an int in
     * onClick.
     */
    private String[] intervalValues;

    public TimedBurstIntervalDialog(Context context, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        listener = onItemSelectedListener;
        Resources resources = context.getResources();
        intervalValues = resources.getStringArray(R.array.timed_burst_interval_values);
        items = resources.getStringArray(R.array.timed_burst_interval_entries);

        // The int preference is compared as text, so 5 becomes "5"; if no value matches,
        // selectedIndex keeps whatever the base class gave it.
        int value = CameraPreferences.getInstance().getTimeBurstInterval();
        for (int index = 0; index < items.length; index++) {
            if (intervalValues[index].equals(String.valueOf(value))) {
                selectedIndex = index;
                break;
            }
        }
        setTitle(R.string.setting_interval_primary_text).show();
    }

    /**
     * Looks up the label for the stored interval and falls back to the first label when the stored
     * value is not in the values array.
     */
    public static String findIntervalLabel(Context context) {
        String[] intervalValues = context.getResources().getStringArray(R.array.timed_burst_interval_values);
        String[] intervalLabels = context.getResources().getStringArray(R.array.timed_burst_interval_entries);

        String currentValue = String.valueOf(CameraPreferences.getInstance().getTimeBurstInterval());
        for (int i = 0; i < intervalLabels.length; i++) {
            if (intervalValues[i].equals(currentValue)) {
                return intervalLabels[i];
            }
        }
        return intervalLabels[0];
    }

    /**
     * Opens the dialog, and a later pick replaces the text view's text with the chosen label.
     */
    public static void bindIntervalSummary(Context context, final TextView textView) {
        new TimedBurstIntervalDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                textView.setText(item);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // An index at or past the item count is ignored, and the dialog stays open.
        if (which < items.length) {
            CameraPreferences.getInstance().setTimeBurstInterval(Integer.parseInt(intervalValues[which]));
            if (listener != null) {
                listener.onItemSelected(items[which].toString());
            }
            dialogInterface.dismiss();
        }
    }
}
