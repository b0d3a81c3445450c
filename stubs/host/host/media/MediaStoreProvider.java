// Stands in for Android's MediaProvider (authority "media") under Robolectric, which has none:
// one in-memory "files" table behind the images, video and files URIs of external storage.
// Queries go through a strict SQLiteQueryBuilder as on Android 11+ (strict selection, strict
// columns), so a GROUP BY smuggled into a selection or an aggregate column is rejected;
// setLegacy(true) answers them as Android 9 did. Like the phone's, it takes the columns the app
// writes (title, size, duration, orientation, location, pending), titles a row inserted without
// one by its file's name, places a row inserted without a file (MediaStore.Images.Media.insertImage)
// under Pictures or Movies, opens its file for writing, and an item URI's query, update or delete
// touches that row only.
package host.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            "_id", "_data", "_display_name", "bucket_id", "bucket_display_name", "datetaken", "date_added", "_size", "media_type", "mime_type",
            "title", "date_modified", "width", "height", "duration", "orientation", "latitude", "longitude", "is_pending"
    };
    private SQLiteDatabase db;
    private boolean legacy;

    /** Registers a fresh provider for the current test. */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    /** Inserts a row for an existing file as the scanner would; returns its content URI. */
    public static Uri addImage(ContentResolver resolver, File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("datetaken", dateTaken);
        values.put("mime_type", "image/jpeg");
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri addVideo(ContentResolver resolver, File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("datetaken", dateTaken);
        values.put("mime_type", "video/mp4");
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, _size INTEGER, media_type INTEGER, mime_type TEXT,"
                + " title TEXT, date_modified INTEGER, width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER, latitude REAL, longitude REAL,"
                + " is_pending INTEGER DEFAULT 0)");
        return true;
    }

    private static int mediaType(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (path.contains("/video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath() != null && uri.getPath().contains("/thumbnails")) {
            // no thumbnails generated yet: image loaders fall back to the file itself
            return new android.database.MatrixCursor(projection != null ? projection : new String[]{"_data"});
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        int type = mediaType(uri);
        if (type != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            builder.appendWhere("media_type=" + type);
        }
        if (!legacy) {
            Map<String, String> map = new HashMap<>();
            for (String column : COLUMNS) {
                map.put(column, column);
            }
            builder.setProjectionMap(map);
            builder.setStrict(true);
            builder.setStrictColumns(true);
        }
        Cursor cursor = builder.query(db, projection, item(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = values.getAsString("_data");
        File file = data != null ? new File(data) : new File(android.os.Environment.getExternalStoragePublicDirectory(
                mediaType(uri) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "Movies" : "Pictures"), values.getAsString("_display_name"));
        File parent = file.getParentFile();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        if (row.getAsString("title") == null) {
            // as the phone's MediaStore: the file's name without its extension
            int dot = file.getName().lastIndexOf('.');
            row.put("title", dot > 0 ? file.getName().substring(0, dot) : file.getName());
        }
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("_size", file.length());
        row.put("media_type", mediaType(uri));
        if (!row.containsKey("date_added")) {
            // seconds, as MediaStore keeps it
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert("files", null, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    /** Opens a row's file (content URIs of single items, as image loaders and writers use). */
    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        Cursor c = db.query("files", new String[]{"_data"}, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            if (!mode.equals("r")) {
                file.getParentFile().mkdirs();
            }
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
        } finally {
            c.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", item(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, item(uri, selection), selectionArgs);
    }

    /** The selection narrowed to the row an item URI (ending in its id) names. */
    private static String item(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
