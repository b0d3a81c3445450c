/*
 * Rotates an entity's image file, then stores the new orientation in the entity, the gallery list
 * and the media store.
 */
package com.android.camera.activity;

import android.content.ContentValues;

import com.android.camera.entity.ParentEntity;
import com.android.camera.util.MediaStoreHelper;
import com.android.camera.util.file.SdcardUtil;

class OrientationUpdateRunnable implements Runnable {
    final GalleryActivity activity;
    final ParentEntity entity;

    OrientationUpdateRunnable(GalleryActivity activity, ParentEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        String path = this.entity.getPath();
        int newOrientation = SdcardUtil.rotate(path);
        // A negative result from SdcardUtil.rotate counts as failure, and the entity, list and
        // media store are then left unchanged.
        if (newOrientation >= 0) {
            this.entity.setOrientation(newOrientation);
            // The entity is updated before posting, so the UI-thread runnable writes the new value
            // into the adapter.
            this.activity.runOnUiThread(new AdapterUpdateRunnable(this));
            // Store the new orientation in the media store
            ContentValues values = new ContentValues();
            values.put("orientation", Integer.valueOf(newOrientation));
            // Finds the media store row by the file path in its _data column.
            this.activity.getContentResolver().update(MediaStoreHelper.CONTENT_URI, values, "_data = ?", new String[]{path});
        }
    }
}
