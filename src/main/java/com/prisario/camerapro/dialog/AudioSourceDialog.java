/*
 * Lets the user pick the recording audio source from two rows and stores it in CameraPreferences
 * as a numeric source value: row 0 is saved as 5 and row 1 as 1. showSummaryDialog builds the
 * dialog, which shows itself, and routes the chosen row's label into a SettingTextView. Choosing
 * the second row can then open an explanation dialog, but only while a stored flag allows it.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 录音声源 */
public class AudioSourceDialog extends SingleChoiceDialog {
    /**
     * 设置MediaRecorder.AudioSource，指定使用何种声源做为音频的输入
     * AudioSource.CAMCORDER = 5;
     * AudioSource.MIC = 1;
     */
    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        // The constructor already calls show(), so creating the instance is the whole call.
        new AudioSourceDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });
    }

    private AudioSourceDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        Resources resources = context.getResources();
        items = new CharSequence[]{
                resources.getString(R.string.setting_audio_source_camcorder),
                resources.getString(R.string.setting_audio_source_mic)
        };
        // Any stored value other than 5 selects the second row, so an unknown value never leaves
        // the list without a selection.
        selectedIndex = CameraPreferences.getInstance().getRecorderAudioSource() != 5 ? 1 : 0;
        setTitle(R.string.setting_audio_source_primary_text).show();
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preference is written before the listener runs, so anything the listener reads from
        // CameraPreferences already holds the new source.
        CameraPreferences.getInstance().setRecorderAudioSource(which == 0 ? 5 : 1);
        if (listener != null) {
            listener.onItemSelected(items[which].toString());
        }
        dialog.dismiss();
        // The explanation only follows the second row; ShowAgainDialog's checkbox for this message
        // clears the flag, so it stops appearing once the user ticks it.
        if (which == 1 && CameraPreferences.getInstance().isAudioSourceIllustrateDialogShow())
            ShowAgainDialog.showIllustrate(getContext(), R.string.setting_audio_source_dialog_message);
    }
}
