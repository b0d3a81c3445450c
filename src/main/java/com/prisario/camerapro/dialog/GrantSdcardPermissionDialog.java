/*
 * Shows a themed guide dialog asking the user to grant access to an SD card. Confirm closes it and
 * opens the system document-tree picker through the setting activity. Cancel only closes it. All
 * view lookups, colors and click wiring happen in the constructor, after the dialog is already
 * shown.
 */
package com.prisario.camerapro.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.camerapro.activity.SettingActivity;

import theme.ThemeManager;

import media.hd.photo.selfie.camera.R;

public class GrantSdcardPermissionDialog extends ThemedChoiceDialog {

    public GrantSdcardPermissionDialog(final SettingActivity context) {
        super(context);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.libfile_activity_accredit, null);
        // The dialog is kept as a final local so both button listeners can dismiss it.
        final AlertDialog dialog = setView(dialog_view).show();

        TextView title = dialog_view.findViewById(R.id.libfile_guide_dialog_title);
        // Start alignment follows the layout direction, so the text aligns right in right-to-left
        // locales.
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        TextView desc = dialog_view.findViewById(R.id.libfile_guide_dialog_message1);
        TextView desc2 = dialog_view.findViewById(R.id.libfile_guide_dialog_message2);
        TextView cancel = dialog_view.findViewById(R.id.libfile_dialog_button_cancel);
        TextView confirm = dialog_view.findViewById(R.id.libfile_dialog_button_confirm);

        desc.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        desc2.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // The title and messages take their colors from the current theme, while both buttons
        // below use the fixed primary color in bold.
        title.setTextColor(ThemeManager.getInstance().getTheme().getTextColor());
        desc.setTextColor(ThemeManager.getInstance().getTheme().getSecondaryTextColor());
        desc2.setTextColor(ThemeManager.getInstance().getTheme().getSecondaryTextColor());

        cancel.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        cancel.setTypeface(Typeface.DEFAULT_BOLD);

        confirm.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        confirm.setTypeface(Typeface.DEFAULT_BOLD);

        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the picker starts, so it is gone whether or
                        // not the user picks a tree.
                        dialog.dismiss();
                        // The chosen tree comes back to the activity's onActivityResult under
                        // its SD-card request code.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        context.startActivityForResult(intent, SettingActivity.REQUEST_CODE_FOR_SD_CARD_PERMISSION);
                    }
                });

        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
}
