/*
 * After a media load, gives the gallery adapter a new ArrayList copied from the shared media list,
 * so structural changes to one list do not reach the other.
 */
package com.android.camera.activity;

import com.android.camera.data.MediaDataManager;
import com.android.camera.entity.ParentEntity;
import com.android.camera.util.LoadCallback;

import java.util.ArrayList;

class GalleryLoadCallback implements LoadCallback {
    final GalleryLoadListener owner;

    GalleryLoadCallback(GalleryLoadListener galleryLoadListener) {
        this.owner = galleryLoadListener;
    }

    @Override
    public void onLoaded() {
        ArrayList<ParentEntity> tempList = MediaDataManager.getInstance().getMediaList();
        this.owner.activity.adapter.setDataList(new ArrayList(tempList));
    }
}
