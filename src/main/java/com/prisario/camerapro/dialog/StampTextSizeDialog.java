/*
 * Builds and shows, on construction, a dialog with a number seek bar for choosing the stamp's text
 * size. The bar's progress is the size minus 6. OK stores progress plus 6 in CameraPreferences and
 * calls the confirm listener, which showStampTextSizeDialog uses to update a setting row's
 * summary. Touch start and stop on the bar toggle its animation.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.camera.CameraPreferences;
import theme.ThemeManager;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.camerapro.views.NumberSeekBar;

import media.hd.photo.selfie.camera.R;

public class StampTextSizeDialog extends SettingsAlertDialog implements
        SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnClickListener {

    /**
     * Null until setOnClickListener is called. Without a listener, OK only closes the dialog and
     * does not save the size.
     */
    private View.OnClickListener confirmListener;

    private NumberSeekBar seekBar;

    public StampTextSizeDialog(Context context) {
        super(context, ThemeManager.getInstance().getTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
        // The dialog is already visible when the constructor returns.
        show();
    }

    public static void showStampTextSizeDialog(Context context, SettingTextView textView) {
        StampTextSizeDialog dialog = new StampTextSizeDialog(context);
        // The listener is attached after the dialog is shown; this works because OK can only be
        // tapped afterwards.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary shows the stored size as a bare number.
                textView.setSummaryText(CameraPreferences.getInstance().getStampTextSize() + "");
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (confirmListener != null && which == DialogInterface.BUTTON_POSITIVE) {
            // Converts progress back to a size. For example, progress 8 stores size 14, and
            // progress 0 stores size 6.
            CameraPreferences.getInstance().setStampTextSize(seekBar.getProgress() + 6);
            confirmListener.onClick(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The field and the parameter are the same bar, because show() registers this listener
        // only on the field.
        this.seekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar.animStart(false);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public AlertDialog show() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.stamp_text_size_dialog_view, null);
        setView(view).setTitle(R.string.setting_stamp_text_size_primary_text)
                .setPositiveButton(R.string.dialog_ok, this)
                .setNegativeButton(R.string.accessibility_review_cancel, null);

        seekBar = view.findViewById(R.id.stamp_text_size_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setTextColor(context.getResources().getColor(ThemeManager.getInstance().getTheme().isNight() ? R.color.white_secondary : R.color.black_primary));
        // Converts a size to progress; a stored size of 14 puts the bar at 8.
        seekBar.setProgress(CameraPreferences.getInstance().getStampTextSize() - 6);
        // Clipping is turned off after super.show(), once the window and its decor view exist, so
        // the bar's contents can draw outside their bounds.
        AlertDialog dialog = super.show();
        ((ViewGroup) dialog.getWindow().getDecorView()).setClipChildren(false);
        return dialog;
    }
}
