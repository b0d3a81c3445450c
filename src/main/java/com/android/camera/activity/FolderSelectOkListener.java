/*
 * On confirmation, saves the chosen folder as the storage path, then sets result code 1 and
 * finishes the folder activity.
 */
package com.android.camera.activity;

import android.content.DialogInterface;

import com.android.camera.util.CameraPreferences;

class FolderSelectOkListener implements DialogInterface.OnClickListener {
    final String path;
    final SelectFolderActivity$FileAdapter$1 owner;

    FolderSelectOkListener(SelectFolderActivity$FileAdapter$1 owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preference is written before finish, so the caller can read the new path when it
        // handles the result.
        CameraPreferences.getInstance().setStoragePath(this.path);
        this.owner.this$1.activity.setResult(1);
        this.owner.this$1.activity.finish();
    }
}
