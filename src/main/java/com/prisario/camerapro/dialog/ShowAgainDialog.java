/*
 * Shows an explanation text with a checkbox that, when checked, turns off a stored flag so the
 * explanation is not offered again. showIllustrate builds the dialog through the private
 * constructor, which inflates the layout, adds an OK button and applies day or night colours. It
 * then picks the title, the text and the CameraPreferences flag that the checkbox writes, based on
 * the resource id passed in. The auto-level text id selects the auto-level flag; every other id
 * falls through to the audio-source text and flag.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.camera.CameraPreferences;
import theme.ThemeManager;

import media.hd.photo.selfie.camera.R;

public class ShowAgainDialog extends SettingsAlertDialog {

    /**
     * Assigned in the constructor so showIllustrate can fill them in after construction.
     */
    private final TextView illustrateText;
    private final AppCompatCheckBox showAgainCheckBox;

    public static void showIllustrate(Context context, int illustrateResId) {
        ShowAgainDialog dialog = new ShowAgainDialog(context);
        int titleResId;
        // Only this exact id is recognised; any other id shows the audio-source title and message
        // and writes the audio-source flag.
        if (illustrateResId == R.string.setting_auto_level_illustrate_text) {
            titleResId = R.string.setting_auto_level_primary_text;
            dialog.illustrateText.setText(R.string.setting_auto_level_illustrate_text);
            dialog.showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag stores the inverse of the checkbox: checked means do not show
                    // again.
                    CameraPreferences.getInstance().setAutoLevelDialogShow(!isChecked);
                }
            });
        } else {
            titleResId = R.string.setting_audio_source_dialog_title;
            dialog.illustrateText.setText(R.string.setting_audio_source_dialog_message);
            dialog.showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CameraPreferences.getInstance().setAudioSourceIllustrateDialogShow(!isChecked);
                }
            });
        }
        dialog.setTitle(titleResId).show();
    }

    private ShowAgainDialog(Context context) {
        super(context);
        View view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_show_again_illustrate_content_view, null);
        // A null listener on the OK button makes it simply close the dialog.
        setView(view).setPositiveButton(R.string.dialog_ok, null);
        illustrateText = (TextView) view.findViewById(R.id.illustrate_text_view);
        showAgainCheckBox = (AppCompatCheckBox) view.findViewById(R.id.show_again_check_box);
        // Text and checkbox colours follow the theme's night flag, read once when the dialog is
        // built.
        boolean isNight = ThemeManager.getInstance().getTheme().isNight();
        illustrateText.setTextColor(isNight ? Color.WHITE : 0xDE000000);
        showAgainCheckBox.setTextColor(isNight ? Color.WHITE : 0xDE000000);
        // The first matching state set wins, so the checked colour must come before the empty set,
        // which catches every other state.
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(showAgainCheckBox, new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                context.getResources().getColor(R.color.colorPrimary),
                isNight ? Color.WHITE : context.getResources().getColor(R.color.i_black_m)
        }));
    }
}
