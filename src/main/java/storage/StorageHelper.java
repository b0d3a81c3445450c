package storage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.camera.CameraPreferences;
import exif.ExifInfo;

/**
 * Where photos and videos go: the folder chosen in the settings (default DCIM/Camera on the
 * shared storage), or DCIM/Camera on the removable card when saving to the card is on and the
 * card is there. Writes the image files, on the card through its document-tree grant when
 * the card cannot be written directly.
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
     * into it. A file on the removable card that cannot be written directly (before scoped
     * storage the card is read-only to apps) goes through the card's document-tree grant. False
     * when the file could not be written.
     */
    public static boolean writeImageFile(String path, byte[] data, ExifInfo exifInfo) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        boolean folderReady = parent == null || parent.isDirectory() || parent.mkdirs();
        if (folderReady) {
            try {
                write(file, data, exifInfo);
                return true;
            } catch (IOException e) {
                Log.w("StorageHelper", "Direct write failed: " + path, e);
            }
        }
        return writeThroughCardGrant(file, data, exifInfo);
    }

    private static void write(File file, byte[] data, ExifInfo exifInfo) throws IOException {
        if (exifInfo != null) {
            exifInfo.writeExif(data, file.getAbsolutePath());
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        }
    }

    /**
     * Writes a file under the card's root through the persisted tree grant: the EXIF file is made
     * in the cache first, then copied into a document made in the target folder (folders made
     * as needed).
     */
    private static boolean writeThroughCardGrant(File target, byte[] data, ExifInfo exifInfo) {
        Context context = appContext;
        String card = sdcardPath;
        if (context == null || card == null || !target.getAbsolutePath().startsWith(card + "/")) {
            return false;
        }
        Uri tree = findCardTree(context, new File(card).getName());
        if (tree == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        File temp = new File(context.getCacheDir(), "card_write.tmp");
        try {
            write(temp, data, exifInfo);
            String rootId = DocumentsContract.getTreeDocumentId(tree);
            String relative = target.getAbsolutePath().substring(card.length() + 1);
            String[] parts = relative.split("/");
            Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, rootId);
            String folderId = rootId;
            File folderFile = new File(card);
            for (int i = 0; i < parts.length - 1; i++) {
                folderFile = new File(folderFile, parts[i]);
                folderId = folderId.endsWith(":") ? folderId + parts[i] : folderId + "/" + parts[i];
                Uri next = DocumentsContract.buildDocumentUriUsingTree(tree, folderId);
                if (!folderFile.isDirectory()) {
                    next = DocumentsContract.createDocument(resolver, folder, DocumentsContract.Document.MIME_TYPE_DIR, parts[i]);
                    if (next == null) {
                        return false;
                    }
                }
                folder = next;
            }
            Uri document = DocumentsContract.createDocument(resolver, folder, "image/jpeg", parts[parts.length - 1]);
            if (document == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(document);
                 FileInputStream in = new FileInputStream(temp)) {
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[64 * 1024];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("StorageHelper", "Card write failed: " + target, e);
            return false;
        } finally {
            temp.delete();
        }
    }

    /** The persisted write grant for the card whose volume is named volumeId (e.g. "1234-5678"). */
    private static Uri findCardTree(Context context, String volumeId) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (permission.isWritePermission() && isValidSdcardUri(uri)
                    && DocumentsContract.getTreeDocumentId(uri).equals(volumeId + ":")) {
                return uri;
            }
        }
        return null;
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
