/*
 * Handles a choice in the time-lapse interval dialog, where names and summaries are parallel
 * arrays indexed by the clicked item.
 */
package com.android.camera.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.camera.util.CameraPreferences;

import media.hd.photo.selfie.camera.R;

class SummaryClickListener implements DialogInterface.OnClickListener {
    final String[] names;
    final View view;
    final String[] summaries;

    SummaryClickListener(SettingsActivity outerAccess, String[] names, View view, String[] summaries) {
        this.names = names;
        this.view = view;
        this.summaries = summaries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into both arrays; for example, choosing item 1 stores
        // names[1] and shows summaries[1] in the row's summary text.
        CameraPreferences.getInstance().setTimeLapseInterval(this.names[which]);
        dialog.dismiss();
        ((TextView) this.view.findViewById(R.id.summary_text)).setText(this.summaries[which]);
    }
}
