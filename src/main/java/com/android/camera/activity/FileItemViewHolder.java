/*
 * Keeps a list row's checkbox and title views so they can be reused when the row is rebound.
 */
package com.android.camera.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

class FileItemViewHolder {
    AppCompatCheckBox checkBox;
    TextView title;

    FileItemViewHolder(FolderAdapter adapter) {
    }
}
