package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one Album per media bucket, sorted by name ignoring case.
 */
class LoadAlbumsTask extends AsyncTask<Void, Void, List<Album>> {

    final PuzzleMenuController menuController;

    LoadAlbumsTask(PuzzleMenuController menuController, EmptyTag tag) {
        this.menuController = menuController;
    }

    @Override
    protected List<Album> doInBackground(Void... params) {
        List<Album> albums = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Order matters: count, bucket id, name and newest path are read by index 0–3 below.
        String[] columns = new String[] {
                "count(_id)", "bucket_id", "bucket_display_name", "_data"
        };
        // closes the WHERE clause early to group one row per bucket, keeping its newest image
        String selection = "[_size] > -1 ) GROUP BY [bucket_id] HAVING ([datetaken] = max([datetaken])";
        String orderBy = "[bucket_display_name] COLLATE NOCASE ASC";
        Cursor cursor = menuController.contentResolver.query(uri, columns, selection, null, orderBy);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Album item = new Album();
                item.imageCount = cursor.getInt(0);
                item.bucketId = cursor.getInt(1);
                item.name = cursor.getString(2);
                item.coverPath = cursor.getString(3);
                albums.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return albums;
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        // Prepends the all-images entry. Its cover is the first album's cover and its count is the
        // sum, e.g. buckets of 5 and 7 give 12. With no buckets it has count 0 and no cover.
        Album allAlbum = Album.createAllAlbum(menuController.activity);
        if (!albums.isEmpty()) {
            allAlbum.coverPath = albums.get(0).coverPath;
        }
        int allCount = 0;
        for (Album album : albums) {
            allCount += album.imageCount;
        }
        allAlbum.imageCount = allCount;
        albums.add(0, allAlbum);
        menuController.menuAdapter.setAlbums(albums);
    }
}
