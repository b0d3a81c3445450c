package provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks up a saved file's row in the media store.
 */
public class ExifHelper {
    private ExifHelper() {
    }

    /**
     * The media-store id of the picture or video at this path, or -1 when it has no row (yet).
     */
    public static long getMediaId(Context context, String path) {
        String[] projection = {MediaStore.MediaColumns._ID};
        String selection = MediaStore.MediaColumns.DATA + "=?";
        for (android.net.Uri table : new android.net.Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor cursor = context.getContentResolver().query(table, projection, selection, new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } catch (RuntimeException e) {
                return -1L;
            }
        }
        return -1L;
    }
}
