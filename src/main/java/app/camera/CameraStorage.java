/*
 * Writes captured bytes to files, either directly or through ExifInfo, and reports free space on
 * the storage root, with negative codes for unusable states. It also registers saved photos and
 * videos in MediaStore. The static methods share no state.
 */
package app.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileOutputStream;

import exif.ExifInfo;
import storage.StorageHelper;

public class CameraStorage {

    /**
     * Errors while opening or writing are printed and swallowed, so the caller gets no sign of a
     * failed write. The stream, which is null if opening failed, goes to closeQuietly in every
     * case.
     */
    public static void writeBytes(String fileName, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileName);
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Makes the file's folder when missing, as photo saves do. When EXIF info is given, writeExif
     * does the whole write. If it fails, the error is logged and writeBytes is not tried.
     */
    public static void saveData(String fileName, byte[] bytes, ExifInfo exifInfo) {
        // The file name must include a folder. mkdirs' result is not checked, so an existing
        // folder passes without notice.
        new File(fileName).getParentFile().mkdirs();
        if (exifInfo != null) {
            try {
                exifInfo.writeExif(bytes, fileName);
                return;
            } catch (Exception e) {
                Log.e("CameraStorage", "Failed to write data", e);
                return;
            }
        }
        writeBytes(fileName, bytes);
    }

    /**
     * Returns free bytes, or a negative code: -2 while storage is being checked, -1 when it is not
     * mounted, -3 when StatFs fails. Example: 1,000 free blocks of 4,096 bytes give 4,096,000.
     */
    public static long getAvailableStorageSpace() {
        String storageState = Environment.getExternalStorageState();
        if ("checking".equals(storageState)) {
            return -2L;
        }
        if (!"mounted".equals(storageState)) {
            return -1L;
        }
        try {
            StatFs statFs = new StatFs(StorageHelper.getStorageRoot());
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            Log.i("CameraStorage", "Fail to access external storage", e);
            return -3L;
        }
    }

    /**
     * Type 1 means a JPEG photo; any other type is recorded as an MP4 video with its duration.
     * Latitude and longitude are added only when a location is given. A failed insert returns null
     * instead of throwing.
     */
    public static Uri insertMediaRecord(ContentResolver resolver, String title, long createDate, Location location, int orientation, long size, String path, int width, int height, int type, long duration) {
        // Initial capacity for the at most 12 columns put below.
        ContentValues values = new ContentValues(12);
        values.put("title", title);
        values.put("_display_name", title + (type == 1 ? ".jpg" : ".mp4"));
        values.put("datetaken", createDate);
        values.put("mime_type", type == 1 ? "image/jpeg" : "video/mp4");
        values.put("orientation", orientation);
        values.put("_data", path);
        values.put("_size", size);
        values.put("width", width);
        values.put("height", height);
        if (type != 1) {
            values.put("duration", duration);
        }
        if (location != null) {
            values.put("latitude", location.getLatitude());
            values.put("longitude", location.getLongitude());
        }
        try {
            return resolver.insert(type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable unused) {
            return null;
        }
    }
}
