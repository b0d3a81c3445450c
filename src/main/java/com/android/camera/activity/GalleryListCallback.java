/*
 * Once media loading finishes, passes the shared media list object to the adapter without copying
 * it here, unlike GalleryLoadCallback, which wraps it in a new list.
 */
package com.android.camera.activity;

import com.android.camera.data.MediaDataManager;
import com.android.camera.entity.ParentEntity;
import com.android.camera.util.LoadCallback;

import java.util.ArrayList;

class GalleryListCallback implements LoadCallback {
    final GalleryActivity activity;

    GalleryListCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onLoaded() {
        ArrayList<ParentEntity> tempList = MediaDataManager.getInstance().getMediaList();
        this.activity.adapter.setDataList(tempList);
    }
}
