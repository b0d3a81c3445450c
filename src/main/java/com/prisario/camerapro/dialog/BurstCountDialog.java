/*
 * Offers burst counts read from a string-array resource and stores the chosen one as a parsed
 * integer in CameraPreferences. Each count is labelled as the number followed by X, except the
 * last entry, which gets the unlimited label. getSummary builds the same text from the stored
 * count without opening a dialog, and showTextDialog opens the dialog and copies the picked label
 * into a TextView.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 连拍数量 */
public class BurstCountDialog extends SingleChoiceDialog {
    /**
     * Raw values in the same order as items; onClick parses the entry at the picked row.
     */
    private String[] burstValues;

    public BurstCountDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        burstValues = context.getResources().getStringArray(R.array.timed_burst_count_values);
        items = new CharSequence[burstValues.length];
        int count = CameraPreferences.getInstance().getTimeBurstCount();
        for (int i = 0; i < items.length; i++) {
            // The stored int is compared as a string with each resource entry; if nothing matches,
            // selectedIndex keeps its inherited value.
            if (burstValues[i].equals(String.valueOf(count))) {
                selectedIndex = i;
            }
            // The last entry's label is replaced whatever its value, but getSummary only shows the
            // unlimited label for Integer.MAX_VALUE, so the two agree only if that entry holds
            // that number.
            if (i == items.length - 1) {
                items[i] = context.getString(R.string.burst_number_unlimited);
            } else {
                items[i] = burstValues[i] + "X";
            }
        }
        setTitle(R.string.setting_number_of_photo_primary_text).show();
    }

    public static String getSummary(Context context) {
        int count = CameraPreferences.getInstance().getTimeBurstCount();
        if (Integer.MAX_VALUE == count) {
            return context.getString(R.string.burst_number_unlimited);
        }
        // Example: a stored 5 gives "5X".
        return count + "X";
    }

    public static void showTextDialog(Context context, final TextView textView) {
        new BurstCountDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                textView.setText(summary);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes past the list are ignored and the dialog stays open.
        if (which < items.length) {
            CameraPreferences.getInstance().setTimeBurstCount(Integer.parseInt(burstValues[which]));
            if (listener != null) {
                listener.onItemSelected(items[which].toString());
            }
            dialog.dismiss();
        }
    }
}
