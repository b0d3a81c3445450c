/*
 * Picks the stamp text colour from six fixed ARGB values and stores the int in CameraPreferences.
 * The same colour-to-row mapping appears three times: getCurrentLabel turns the stored colour into
 * a label resource, the constructor turns it into the selected row, and onClick turns the row back
 * into a colour. Adding or reordering a colour therefore means editing all three in step. Any
 * unknown stored colour is treated as white in both lookups.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 水印模式-文字颜色 */
public class StampColorDialog extends SingleChoiceDialog {

    public static void showSummaryDialog(Context context, final SettingTextView summaryView) {
        new StampColorDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String summary) {
                summaryView.setSummaryText(summary);
            }
        });
    }

    /**
     * The comparison is on the exact int, so a colour that differs in any channel, alpha included,
     * falls through to the white label.
     */
    public static int getCurrentLabel() {
        int color = CameraPreferences.getInstance().getStampTextColor();
        if (color == 0xFFFFFF00) {                                // ARGB Color.YELLOW
            return R.string.setting_stamp_color_yellow;
        }
        if (color == 0xFF006CFF) {                                // ARGB 蓝色
            return R.string.setting_stamp_color_blue;
        }
        if (color == 0xFF00FF00) {                                // ARGB Color.GREEN
            return R.string.setting_stamp_color_green;
        }
        if (color == 0xFFFF0000) {                                // ARGB Color.RED
            return R.string.setting_stamp_color_red;
        }
        if (color == 0xFF800080) {                                // ARGB 紫色
            return R.string.setting_stamp_color_purple;
        }
        return R.string.setting_stamp_color_white;
    }

    public StampColorDialog(Context context, final OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        // This row order fixes the indexes used in the selection chain below and in onClick.
        items = new CharSequence[]{
                context.getString(R.string.setting_stamp_color_white),
                context.getString(R.string.setting_stamp_color_yellow),
                context.getString(R.string.setting_stamp_color_blue),
                context.getString(R.string.setting_stamp_color_green),
                context.getString(R.string.setting_stamp_color_red),
                context.getString(R.string.setting_stamp_color_purple)
        };
        // The preference is read again in each branch; every branch picks the row whose label
        // getCurrentLabel returns for the same colour.
        if (CameraPreferences.getInstance().getStampTextColor() == 0xFFFFFF00) {    // ARGB Color.YELLOW
            selectedIndex = 1;
        } else if (CameraPreferences.getInstance().getStampTextColor() == 0xFF006CFF) {  // ARGB 蓝色
            selectedIndex = 2;
        } else if (CameraPreferences.getInstance().getStampTextColor() == 0xFF00FF00) {  // ARGB Color.GREEN
            selectedIndex = 3;
        } else if (CameraPreferences.getInstance().getStampTextColor() == 0xFFFF0000) {  // ARGB Color.RED
            selectedIndex = 4;
        } else if (CameraPreferences.getInstance().getStampTextColor() == 0xFF800080) {  // ARGB 紫色
            selectedIndex = 5;
        } else {
            selectedIndex = 0;
        }
        setTitle(R.string.setting_stamp_text_color_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // whichButton is the row index; row 0 reaches the final branch and stores Color.WHITE, the
        // colour both lookups use as the fallback.
        if (whichButton == 1) {
            CameraPreferences.getInstance().setStampTextColor(0xFFFFFF00);            // ARGB Color.YELLOW
        } else if (whichButton == 2) {
            CameraPreferences.getInstance().setStampTextColor(0xFF006CFF);            // ARGB 蓝色
        } else if (whichButton == 3) {
            CameraPreferences.getInstance().setStampTextColor(0xFF00FF00);            // ARGB Color.GREEN
        } else if (whichButton == 4) {
            CameraPreferences.getInstance().setStampTextColor(0xFFFF0000);            // ARGB Color.RED
        } else if (whichButton == 5) {
            CameraPreferences.getInstance().setStampTextColor(0xFF800080);            // ARGB 紫色
        } else {
            CameraPreferences.getInstance().setStampTextColor(Color.WHITE);
        }
        // The colour is saved before the listener runs, so the listener sees the new value.
        if (listener != null) {
            listener.onItemSelected(items[whichButton].toString());
        }
        dialog.dismiss();
    }
}
