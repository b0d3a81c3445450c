/*
 * Builder for the app's settings dialogs that picks the night or day style from the theme. After
 * showing, it bolds both buttons and sets the button bar's direction from the app locale.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import locale.LocaleUtil;
import theme.ThemeManager;

import media.hd.photo.selfie.camera.R;

public class SettingsAlertDialog extends AlertDialog.Builder {

    public SettingsAlertDialog(Context context) {
        super(context, ThemeManager.getInstance().getTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    public SettingsAlertDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        try {
            // getButton returns null when no negative button was set. The resulting exception is
            // caught, so dialogs without that button still show. The bar's direction follows the
            // app locale rather than the device layout.
            Button nagative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            ((ViewGroup) nagative.getParent()).setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(LocaleUtil.getLocale()));
            nagative.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {

        }
        try {
            // Handled separately, so a missing negative button does not prevent bolding the
            // positive one.
            Button postive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            postive.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {

        }
        return dialog;
    }
}
