package storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.camera.CameraPreferences;
import exif.ExifInfo;

/**
 * Where photos and videos go: the folder chosen in the settings (default DCIM/Camera on the
 * shared storage), or DCIM/Camera on the removable card when saving to the card is on and the
 * card is there. Writes the image files. (Writing to a card that only a document-tree grant
 * opens is not done here: such a file fails to write and the save reports failure.)
 */
public final class StorageHelper {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private static volatile Context appContext;
    /** The removable card's root directory, found by {@link #init}; null when there is none. */
    public static volatile String sdcardPath;

    private StorageHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sdcardPath = findSdcardRoot();
    }

    /**
     * The folder new photos and videos are written to: DCIM/Camera on the card when saving to the
     * card is on and a card is there, else the folder chosen in the settings (DCIM/Camera unless
     * changed).
     */
    public static String getSaveDirectory() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        String card = sdcardPath;
        if (card != null && prefs.isSaveInSdcard()) {
            return card + "/" + Environment.DIRECTORY_DCIM + "/Camera";
        }
        return prefs.getStoragePath();
    }

    /**
     * Writes an image file, making its folder when missing; with EXIF info, the tags are written
     * into it. False when the file could not be written.
     */
    public static boolean writeImageFile(String path, byte[] data, ExifInfo exifInfo) {
        if (path == null || data == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            if (exifInfo != null) {
                exifInfo.writeExif(data, path);
            } else {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("StorageHelper", "Failed to write " + path, e);
            return false;
        }
    }

    /** The root of the volume the save folder is on (for the free-space check). */
    public static String getStorageRoot() {
        String card = sdcardPath;
        if (card != null && getSaveDirectory().startsWith(card)) {
            return card;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String findSdcardRoot() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int index = path.indexOf("/Android/data");
            if (index > 0) {
                return path.substring(0, index);
            }
        }
        return null;
    }

    /** True for a document tree picked at the root of a removable card (not the shared storage). */
    public static boolean isValidSdcardUri(Uri treeUri) {
        if (treeUri == null || !EXTERNAL_STORAGE_AUTHORITY.equals(treeUri.getAuthority())) {
            return false;
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return documentId.endsWith(":") && !documentId.startsWith("primary:");
    }

    /** True when the app holds a lasting write grant for a removable card's root tree. */
    public static boolean hasSdcardPermission() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isValidSdcardUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

}
