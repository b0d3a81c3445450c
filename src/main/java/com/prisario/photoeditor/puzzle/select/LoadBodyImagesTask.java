/*
 * Loads the image paths of the controller's current album from MediaStore, newest first, in the
 * background while a progress dialog is shown, then hands them to the body adapter. A bucketId of
 * 0, the all-images album, drops the bucket filter. When a row's stored path is missing on disk,
 * the task scans that path's folder for an image file whose path contains the display name without
 * its extension, and uses that file instead. A path already collected is not added again.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lb.library.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadBodyImagesTask extends AsyncTask<Void, Void, List<String>> {

    final PuzzleBodyController controller;

    LoadBodyImagesTask(PuzzleBodyController controller, Marker marker) {
    	this.controller = controller;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> items = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = new String[] {
                "_data", "_display_name"
        };
        String selection = null;
        String[] selectionArgs = null;
        if (controller.mPuzzleAlbum.bucketId != 0) {
            selection = "[bucket_id] = ?";
            selectionArgs = new String[] {
                    controller.mPuzzleAlbum.bucketId + ""
            };
        }
        String orderBy = "[datetaken] DESC";
        Cursor cursor = controller.mContentResolver.query(uri, columns, selection, selectionArgs, orderBy);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String fileName = cursor.getString(0);
                if (!FileUtil.exists(fileName)) {
                    // look in the same folder for an image file carrying the display name
                    try {
                        // For /a/b/c.jpg the parent is /a/b. A path with no slash, or a null
                        // listFiles result, throws, and the catch drops that row.
                        String parentPath = fileName.substring(0, fileName.lastIndexOf("/"));
                        File folder = new File(parentPath);
                        File[] files = folder.listFiles();
                        String displayName = cursor.getString(1);
                        // IMG_01.jpg becomes IMG_01; a display name with no dot throws and the row
                        // is dropped.
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                        for (File file : files) {
                            if (file.isFile() && file.exists()) {
                                String path = file.getAbsolutePath();
                                // Matching is by substring, so "IMG_01" also matches
                                // IMG_01_copy.png; the first matching image file not yet collected
                                // is taken, and the loop stops.
                                if (path.contains(displayName) && !items.contains(path) && FileUtil.getMimeType(path).contains("image")) {
                                    items.add(path);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!items.contains(fileName)) {
                    items.add(fileName);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the query; onPostExecute dismisses the same activity's
        // dialog before filling the adapter.
        PuzzleProgressController puzzleProgressController = controller.mActivity.getPuzzleProgressController();
        puzzleProgressController.show();
    }

    @Override
    protected void onPostExecute(List<String> items) {
        PuzzleProgressController puzzleProgressController = controller.mActivity.getPuzzleProgressController();
        puzzleProgressController.dismiss();
        controller.mAdapter.setPaths(items);
    }
}
