/*
 * Writes the owner's rotated entity back into the gallery adapter's list at the current item and
 * refreshes the display.
 */
package com.android.camera.activity;

class AdapterUpdateRunnable implements Runnable {
    final OrientationUpdateRunnable owner;

    AdapterUpdateRunnable(OrientationUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter.getDataList().set(owner.activity.currentItem, owner.entity);
        owner.activity.adapter.refreshData();
    }
}
