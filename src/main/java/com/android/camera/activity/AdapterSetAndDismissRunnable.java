/*
 * Replaces the gallery adapter's entry at the owner's current item with the given entity, redraws
 * the list, and then dismisses the owner's dialog. It reaches all of this through the owning edit
 * runnable's chain of fields.
 */
package com.android.camera.activity;

import com.android.camera.entity.ParentEntity;

class AdapterSetAndDismissRunnable implements Runnable {
    final EntityEditRunnable owner;
    final ParentEntity entity;

    AdapterSetAndDismissRunnable(EntityEditRunnable editRunnable, ParentEntity parentEntity) {
        this.owner = editRunnable;
        this.entity = parentEntity;
    }

    @Override
    public void run() {
        this.owner.listener.this$0.adapter.getDataList().set(this.owner.listener.this$0.currentItem, this.entity);
        this.owner.listener.this$0.adapter.refreshData();
        this.owner.listener.val$dialog.dismiss();
    }
}
