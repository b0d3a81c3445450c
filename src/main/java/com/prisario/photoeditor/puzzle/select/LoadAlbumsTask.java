/*
 * Builds the album list for the menu from MediaStore on a background thread, then, on the main
 * thread, puts an all-images entry first and gives the list to the menu adapter. The first attempt
 * asks MediaStore to group rows by bucket in SQL. If the provider throws, groupInCode reads every
 * image row and groups them in a map instead, so both paths yield one Album per bucket in
 * bucket-name order. The task reads the controller's content resolver, activity and menu adapter,
 * so all three must be set before it runs.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoadAlbumsTask extends AsyncTask<Void, Void, List<Album>> {

    final PuzzleMenuController menuController;

    LoadAlbumsTask(PuzzleMenuController menuController, EmptyTag tag) {
        this.menuController = menuController;
    }

    @Override
    protected List<Album> doInBackground(Void... params) {
        List<Album> albums = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = new String[] {
                "count(_id)", "bucket_id", "bucket_display_name", "_data"
        };
        // closes the WHERE clause early to group one row per bucket, keeping its newest image
        String selection = "[_size] > -1 ) GROUP BY [bucket_id] HAVING ([datetaken] = max([datetaken])";
        // Case-insensitive name order, so buckets named "a" and "B" sort as a, B rather than B, a.
        String orderBy = "[bucket_display_name] COLLATE NOCASE ASC";
        Cursor cursor;
        try {
            cursor = menuController.contentResolver.query(uri, columns, selection, null, orderBy);
        } catch (RuntimeException e) {
            // MediaProvider from Android 10 rejects the GROUP BY in the selection (SQLiteException)
            // and from Android 11 the count(_id) column (IllegalArgumentException): group in code.
            return groupInCode(uri, orderBy);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Album item = new Album();
                // Indexes follow the projection: 0 is the per-bucket count, 1 the bucket id, 2 the
                // name, 3 the path of the row the HAVING clause kept.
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

    /**
     * The same albums as the grouped query: one per bucket, its image count, and the path of its
     * newest image (largest datetaken) as the cover, in bucket-name order.
     */
    private List<Album> groupInCode(Uri uri, String orderBy) {
        // LinkedHashMap keeps first-seen order, and rows arrive sorted by bucket name, so values()
        // comes out in name order, as in the grouped query.
        Map<Integer, Album> buckets = new LinkedHashMap<>();
        // Largest datetaken seen so far per bucket, compared against each row to pick the cover.
        Map<Integer, Long> newest = new HashMap<>();
        String[] columns = new String[] {
                "bucket_id", "bucket_display_name", "_data", "datetaken"
        };
        Cursor cursor = menuController.contentResolver.query(uri, columns, "[_size] > -1", null, orderBy);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int bucketId = cursor.getInt(0);
                    long taken = cursor.getLong(3);
                    Album album = buckets.get(bucketId);
                    if (album == null) {
                        album = new Album();
                        album.bucketId = bucketId;
                        album.name = cursor.getString(1);
                        buckets.put(bucketId, album);
                    }
                    album.imageCount++;
                    Long last = newest.get(bucketId);
                    // Strictly greater keeps the earliest row on ties: with times 5, 9, 9 the
                    // cover is the first row dated 9.
                    if (last == null || taken > last) {
                        newest.put(bucketId, taken);
                        album.coverPath = cursor.getString(2);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        Album allAlbum = Album.createAllAlbum(menuController.activity);
        // The all-images entry takes the cover of the first album by name and the sum of all
        // counts; albums of 3 and 5 images give 8.
        if (!albums.isEmpty()) {
            allAlbum.coverPath = albums.get(0).coverPath;
        }
        int allCount = 0;
        for (Album album : albums) {
            allCount += album.imageCount;
        }
        allAlbum.imageCount = allCount;
        // Inserted at index 0 so it heads the menu; on an empty result the list holds just this
        // entry, with count 0 and no cover.
        albums.add(0, allAlbum);
        menuController.menuAdapter.setAlbums(albums);
    }
}
