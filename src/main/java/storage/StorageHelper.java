package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Where photos and videos go: the folder chosen in the settings (default DCIM/Camera on the
 * shared storage), or DCIM/Camera on the removable card when saving to the card is on and the
 * card is there. Writes the image files.
 */
public final class StorageHelper {
    static final String PREFS = "media.hd.photo.selfie.camera_preferences";
    static final String KEY_STORAGE_PATH = "pref_storage_path";
    static final String KEY_SAVE_IN_SDCARD = "save_in_sdcard";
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

    /** The default folder: DCIM/Camera on the shared storage. */
    private static String getDefaultDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }

    /** The folder new photos and videos are written to. */
    public static String getSaveDirectory() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return getDefaultDirectory();
        }
        if (prefs.getBoolean(KEY_SAVE_IN_SDCARD, false)) {
            String card = sdcardPath;
            if (card != null) {
                return card + "/" + Environment.DIRECTORY_DCIM + "/Camera";
            }
        }
        String path = prefs.getString(KEY_STORAGE_PATH, null);
        return path == null || path.isEmpty() ? getDefaultDirectory() : path;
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

    private static SharedPreferences prefs() {
        Context context = appContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
