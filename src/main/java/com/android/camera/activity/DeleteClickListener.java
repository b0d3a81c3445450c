/*
 * Confirms a delete from a dialog: any click routed here wraps this listener, with its entity, in
 * a DeleteRunnable and runs it through MediaUtils.execute.
 */
package com.android.camera.activity;

import android.content.DialogInterface;

import com.android.camera.entity.ParentEntity;

import base.common.async.MediaUtils;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final GalleryActivity activity;
    final ParentEntity entity;

    DeleteClickListener(GalleryActivity activity, ParentEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediaUtils.execute(new DeleteRunnable(this));
    }
}
