/*
 * Chooses how stamp text is drawn from three styles stored as the strings "plain", "shadowed" and
 * "shaded_background", shown as rows 0 to 2 in that order. getCurrentLabel and the constructor map
 * the stored string to a label and a row, treating any unmatched string, null included, as the
 * third style. onClick maps the chosen row back to its string.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 水印模式-文字样式 */
public class StampTextStyleDialog extends SingleChoiceDialog {

    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        new StampTextStyleDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });

    }

    public static int getCurrentLabel() {
        String textStyle = CameraPreferences.getInstance().getStampFontStyle();
        // Calling equals on the constant means a null preference does not throw and simply reaches
        // the last branch.
        if ("plain".equals(textStyle)) {
            return R.string.setting_stamp_text_style_plain;
        }
        if ("shadowed".equals(textStyle)) {
            return R.string.setting_stamp_text_style_shadowed;
        }
        return R.string.setting_stamp_text_style_shaded_background;
    }

    public StampTextStyleDialog(Context context, final OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        items = new CharSequence[]{
                context.getString(R.string.setting_stamp_text_style_plain),
                context.getString(R.string.setting_stamp_text_style_shadowed),
                context.getString(R.string.setting_stamp_text_style_shaded_background),
        };
        String textStyle = CameraPreferences.getInstance().getStampFontStyle();
        if ("plain".equals(textStyle)) {
            selectedIndex = 0;
        } else if ("shadowed".equals(textStyle)) {
            selectedIndex = 1;
        } else {
            selectedIndex = 2;
        }
        setTitle(R.string.setting_stamp_text_style_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Unlike the other dialogs here, the listener runs before the preference is written, so
        // reading the style back from CameraPreferences inside it still gives the old value.
        if (listener != null) {
            listener.onItemSelected(items[whichButton].toString());
        }

        if (whichButton == 0) {
            CameraPreferences.getInstance().setStampFontStyle("plain");
        } else if (whichButton == 1) {
            CameraPreferences.getInstance().setStampFontStyle("shadowed");
        } else if (whichButton == 2) {
            CameraPreferences.getInstance().setStampFontStyle("shaded_background");
        }
        dialog.dismiss();
    }
}
