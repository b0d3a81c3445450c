/*
 * An AlertDialog.Builder that takes its style from the theme's night flag and adjusts the dialog
 * after showing it. setSingleChoiceItems records how many rows were passed. show() then caps the
 * list at 64% of the screen height when those rows, counted at 48dp each, would not fit. It also
 * makes both action buttons bold and sets the button bar's layout direction from the app locale.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.prisario.camerapro.App;
import com.lb.library.DensityUtil;
import locale.LocaleUtil;
import theme.ThemeManager;

import media.hd.photo.selfie.camera.R;

public class ThemedChoiceDialog extends AlertDialog.Builder {
    /**
     * Stays zero until setSingleChoiceItems runs, so lists set through any other builder method
     * never trigger the height cap.
     */
    protected int itemCount = 0;

    public ThemedChoiceDialog(Context context) {
        super(context, ThemeManager.getInstance().getTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(final CharSequence[] charSequenceArr, int i, final DialogInterface.OnClickListener onClickListener) {
        itemCount = charSequenceArr.length;
        return super.setSingleChoiceItems(charSequenceArr, i, onClickListener);
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        View listView = dialog.getListView();
        // 列表项高度按48dp计算，超出屏幕高度的64%时限制列表高度
        int maxVisible = (int) (App.screenHeight * 0.64 / DensityUtil.dp2px(getContext(), 48f));
        if (itemCount > maxVisible) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = (int) (App.screenHeight * 0.64);
            listView.setLayoutParams(layoutParams);
        }
        // The buttons are looked up after show(); if a button or its parent is missing, the
        // exception is caught and the remaining steps still run.
        try {
            Button buttonLeft = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            ((ViewGroup) buttonLeft.getParent()).setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(LocaleUtil.getLocale()));
            buttonLeft.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
        }
        try {
            Button buttonRight = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonRight.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
        }
        return dialog;
    }
}
