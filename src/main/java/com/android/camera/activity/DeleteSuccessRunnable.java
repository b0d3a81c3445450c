/*
 * After a successful delete, shows a toast and removes the entity from the adapter's list and from
 * the shared media list, then refreshes.
 */
package com.android.camera.activity;

import com.android.camera.data.MediaDataManager;
import com.lb.library.UiUtil;

import media.hd.photo.selfie.camera.R;

class DeleteSuccessRunnable implements Runnable {
    final DeleteRunnable owner;

    DeleteSuccessRunnable(DeleteRunnable deleteRunnable) {
        this.owner = deleteRunnable;
    }

    @Override
    public void run() {
        UiUtil.showToast(this.owner.clickListener.activity, R.string.photoeditor_delete_success);
        // Both removals are needed, because the adapter's list can be a separate copy
        // (GalleryLoadCallback passes one).
        this.owner.clickListener.activity.adapter.getDataList().remove(this.owner.clickListener.entity);
        MediaDataManager.getInstance().getMediaList().remove(this.owner.clickListener.entity);
        this.owner.clickListener.activity.adapter.refreshData();
    }
}
