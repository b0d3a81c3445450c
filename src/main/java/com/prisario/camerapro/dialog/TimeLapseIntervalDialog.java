/*
 * Lets the user pick a time-lapse frame interval using two parallel string arrays: the display
 * entries become the rows, and the matching entry values are what CameraPreferences stores.
 * showSummaryDialog opens the dialog and puts the chosen entry text into a SettingTextView.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 延时拍照间隔 */
public class TimeLapseIntervalDialog extends SingleChoiceDialog {
    /**
     * Needs at least as many entries as items, since the loop and onClick both index it by row.
     */
    private final String[] intervalValues;

    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        new TimeLapseIntervalDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });
    }

    public TimeLapseIntervalDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        items = context.getResources().getStringArray(R.array.pref_video_time_lapse_frame_interval_entries);
        intervalValues = context.getResources().getStringArray(R.array.pref_video_time_lapse_frame_interval_entryvalues);
        String currentInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();

        // Stops at the first match; if nothing matches, selectedIndex keeps its inherited value.
        for (int i = 0; i < items.length; i++) {
            if (intervalValues[i].equals(currentInterval)) {
                selectedIndex = i;
                break;
            }
        }
        setTitle(R.string.setting_time_lapse).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value array supplies what is stored while the listener gets the display text, so
        // both arrays must stay in the same order.
        CameraPreferences.getInstance().setTimeLapseFrameInterval(intervalValues[which]);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialog.dismiss();
    }
}
