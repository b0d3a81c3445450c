/*
 * Builds and shows, as soon as it is constructed, a dialog for editing the stamp's custom text,
 * pre-filled from CameraPreferences. The builder is its own positive-button handler. On OK it
 * writes the edited text back to preferences and then calls the confirm listener, which
 * showCustomTextDialog uses to refresh a setting row's summary. show() inflates the edit view,
 * wires the buttons and schedules focus plus the soft keyboard before handing off to the parent's
 * show().
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import app.camera.CameraPreferences;
import theme.ThemeManager;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.gallery.module.theme.view.ColorEditText;

import media.hd.photo.selfie.camera.R;

public class CustomTextDialog extends SettingsAlertDialog implements DialogInterface.OnClickListener {

    private ColorEditText editText;

    private final View.OnClickListener confirmListener;

    public CustomTextDialog(Context context, View.OnClickListener confirmListener) {
        // Uses the night or day dialog style according to the current theme, the same choice the
        // parent's one-argument constructor makes.
        super(context, ThemeManager.getInstance().getTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
        this.confirmListener = confirmListener;
        // show() runs inside the constructor, after confirmListener is assigned, so editText is
        // set before any button can be clicked.
        show();
    }

    public static void showCustomTextDialog(Context context, SettingTextView textView) {
        new CustomTextDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String primaryText = context.getString(R.string.setting_stamp_custom_text);
                String customText = CameraPreferences.getInstance().getCustomText();
                // An unset or empty custom text shows the generic summary string instead of a
                // blank summary.
                if (TextUtils.isEmpty(customText)) {
                    textView.setText(primaryText, context.getString(R.string.setting_stamp_custom_text_summary));
                } else {
                    textView.setText(primaryText, customText);
                }
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Only OK saves, and only when a listener exists; Cancel has a null listener and never
        // reaches this method. With a null confirmListener, even OK discards the edit.
        if (confirmListener != null && which == DialogInterface.BUTTON_POSITIVE) {
            Editable editable = editText.getText();
            // A null Editable is stored as an empty string, which the summary refresh then treats
            // as unset.
            String text = editable != null ? editable.toString() : "";
            CameraPreferences.getInstance().setCustomText(text);
            // The listener receives a null view, so it must not rely on its argument.
            confirmListener.onClick(null);
        }
    }

    @Override
    public AlertDialog show() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_text_dialog_view, null);
        setView(view).setTitle(R.string.setting_stamp_custom_text)
                .setPositiveButton(R.string.dialog_ok, this)
                .setNegativeButton(R.string.accessibility_review_cancel, null);
        editText = view.findViewById(R.id.edit_text);
        editText.setText(CameraPreferences.getInstance().getCustomText());

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The runnable is posted before super.show() below creates the dialog window. The 300 ms
        // delay gives that window time to appear before focus and the keyboard are requested.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            }
        }, 300);
        // The parent's show() also bolds both buttons and sets the button bar's layout direction.
        return super.show();
    }
}
