/*
 * Base for themed single-choice list dialogs. Subclasses fill items, selectedIndex and listener
 * before calling show(), and implement onClick to act on a tap. show() adds a cancel button and
 * the list, limits the list height on long lists, then bolds the buttons and sets the bar's layout
 * direction.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.camerapro.App;
import com.lb.library.DensityUtil;

import locale.LocaleUtil;
import theme.ThemeManager;

import media.hd.photo.selfie.camera.R;

public abstract class SingleChoiceDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    /**
     * Must be non-null before show(), which reads its length.
     */
    protected CharSequence[] items;
    protected OnItemSelectedListener listener;
    /**
     * Index of the item preselected when the list opens.
     */
    protected int selectedIndex;

    public SingleChoiceDialog(Context context) {
        super(context, ThemeManager.getInstance().getTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    @Override
    public AlertDialog show() {
        // No positive button is added here, so in subclasses a choice takes effect in onClick as
        // soon as it is tapped.
        setNegativeButton(R.string.cancel, null).setSingleChoiceItems(items, selectedIndex, SingleChoiceDialog.this);

        AlertDialog dialog = super.show();
        ListView listView = dialog.getListView();

        // Limit the list height to 64% of the screen when the items would not fit
        int count0 = (int) (App.screenHeight * 0.64 / DensityUtil.dp2px(getContext(), 48f));
        if (items.length > count0) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (int) (App.screenHeight * 0.64);
            listView.setLayoutParams(params);
        }

        // getButton returns null when a button was not set; the exceptions are caught so the
        // dialog is still returned.
        try {
            Button nagative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            ((ViewGroup) nagative.getParent()).setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(LocaleUtil.getLocale()));
            nagative.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
        }
        try {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {

        }
        return dialog;
    }

    /**
     * Receives the chosen item's display text.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String primaryText);
    }
}
