/*
 * Dialog button handler that clears a row's checkbox; the stored view must be an
 * AppCompatCheckBox, since onClick casts it.
 */
package com.android.camera.activity;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

class UncheckClickListener implements DialogInterface.OnClickListener {
    final View view;

    UncheckClickListener(SelectFolderActivity$FileAdapter$1 owner, View view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AppCompatCheckBox) view).setChecked(false);
    }
}
