/*
 * Shows a single-choice list of audio-control sensitivity levels as soon as it is constructed,
 * with the stored level preselected. Picking a row stores the matching entry from the parallel
 * values array, passes it to the camera controller, and reports the row's label to the listener
 * before closing. The entries and values arrays are indexed with the same position, so they must
 * keep the same length and order.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.camerapro.control.CameraController;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

public class AudioSensitivityDialog extends SingleChoiceDialog {
    public AudioSensitivityDialog(Context context, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        listener = onItemSelectedListener;
        items = context.getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        String value = CameraPreferences.getInstance().getVoiceControlSensitivity();
        // Map the stored sensitivity (-3..3) to its entry position (0..6)
        switch (value) {
            case "1":
                selectedIndex = 4;
                break;
            case "-1":
                selectedIndex = 2;
                break;
            case "2":
                selectedIndex = 5;
                break;
            case "-2":
                selectedIndex = 1;
                break;
            case "3":
                selectedIndex = 6;
                break;
            case "-3":
                selectedIndex = 0;
                break;
            // Any other stored string, including "0", selects the middle row, index 3.
            default:
                selectedIndex = 3;
                break;
        }
        setTitle(R.string.setting_audio_control_sensitivity).show();
    }
    /**
     * Constructing the dialog also shows it, and a later pick writes the chosen label into the
     * setting row's summary.
     */
    public static void bindSensitivitySummary(Context context, final SettingTextView textView) {
        new AudioSensitivityDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                textView.setSummaryText(item);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String[] values = getContext().getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
        // The row index is used for both arrays, so picking row 4 stores values[4] while items[4]
        // is the label reported.
        CameraPreferences.getInstance().setVoiceControlSensitivity(values[which]);
        CameraController.getInstance().updateSensitivity(values[which]);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialogInterface.dismiss();
    }
}
