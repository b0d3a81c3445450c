/*
 * Offers a single-choice list of date formats for the stamp and maps the choice to and from the
 * stored date-format preference. The constructor fills the items, derives the preselected index
 * from the stored value and shows the dialog at once. A tap stores the matching value, reports the
 * item's text to the listener and closes the dialog. getFormatLabel turns the stored value back
 * into display text.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

public class DateFormatDialog extends SingleChoiceDialog {


    public DateFormatDialog(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Item positions carry meaning: 0 is auto, 1 to 3 are literal patterns, and 4 is none.
        // Both the preselection and onClick depend on this order.
        items = new CharSequence[]{
                context.getString(R.string.setting_format_auto),
                "yyyy/mm/dd",
                "dd/mm/yyyy",
                "mm/dd/yyyy",
                context.getString(R.string.setting_format_none)
        };

        String dateFormat = CameraPreferences.getInstance().getDateFormat();
        // An empty stored format means none, which is index 4.
        if (TextUtils.isEmpty(dateFormat)) {
            selectedIndex = 4;

        } else {
            // Stored patterns use "MM", so the value is lowercased before comparing. For example,
            // "dd/MM/yyyy" becomes "dd/mm/yyyy" and selects index 2. Any other non-empty value,
            // such as "auto", falls through to index 0.
            if (items[1].equals(dateFormat.toLowerCase())) {
                selectedIndex = 1;
            } else if (items[2].equals(dateFormat.toLowerCase())) {
                selectedIndex = 2;
            } else if (items[3].equals(dateFormat.toLowerCase())) {
                selectedIndex = 3;
            } else {
                selectedIndex = 0;
            }
        }
        setTitle(R.string.setting_date_format_primary_text).show();
    }

    /**
     * Empty maps to the none label, a value containing "yyyy" is shown lowercased, and anything
     * else maps to the auto label.
     */
    public static String getFormatLabel(Context context) {
        String timeFormat = CameraPreferences.getInstance().getDateFormat();
        if (TextUtils.isEmpty(timeFormat)) {
            return context.getResources().getString(R.string.setting_format_none);
        } else if (timeFormat.contains("yyyy")) {
            return timeFormat.toLowerCase();
        } else {
            return context.getResources().getString(R.string.setting_format_auto);
        }
    }

    public static void showDateFormatDialog(Context context, final TextView view) {
        new DateFormatDialog(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String primaryText) {
                view.setText(primaryText);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 1 || which == 2 || which == 3){
            // Uppercases the month letters, so "yyyy/mm/dd" is stored as "yyyy/MM/dd"; in Java
            // date patterns lowercase "mm" means minutes.
            CameraPreferences.getInstance().setDateFormat(String.valueOf(items[which]).replaceAll("mm","MM"));
        } else if(which == 4){
            CameraPreferences.getInstance().setDateFormat("");
        }else {
            // Index 0 and any unexpected index store the literal "auto".
            CameraPreferences.getInstance().setDateFormat("auto");
        }
        if (listener != null) {
            // The listener gets the item's display text, not the stored pattern.
            listener.onItemSelected(items[which].toString());
        }

        dialog.dismiss();
    }
}
