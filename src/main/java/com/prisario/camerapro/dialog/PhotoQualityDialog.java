/*
 * Lists quality percentages from 1 to 100 and stores the chosen one in CameraPreferences, with row
 * i holding quality i + 1. The row for 85 carries the default label next to its percentage.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 照片质量 */
public class PhotoQualityDialog extends SingleChoiceDialog {

    public PhotoQualityDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Row index is quality minus one; for example, quality 85 is row 84, shown as "85%   ("
        // plus the default text plus ")".
        items = new CharSequence[100];
        int quality = CameraPreferences.getInstance().getImageQuality();
        int defaultQuality = 85;
        String defaultQualityDescription = context.getResources().getString(R.string.setting_photo_quality_default_text);
        for (int i = 1; i <= 100; i++) {
            if (i == defaultQuality) {
                items[i - 1] = i + "%   (" + defaultQualityDescription + ")";
            } else {
                items[i - 1] = i + "%";
            }
            // A stored quality outside 1 to 100 matches no row and leaves selectedIndex as
            // inherited.
            if (quality == i) {
                selectedIndex = i - 1;
            }
        }
        setTitle(R.string.setting_photo_quality_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < items.length) {
            // Adds one back to turn the row index into the percentage.
            CameraPreferences.getInstance().setImageQuality(which + 1);
            if (listener != null) {
                listener.onItemSelected(items[which].toString());
            }
            dialog.dismiss();
        }
    }
}
