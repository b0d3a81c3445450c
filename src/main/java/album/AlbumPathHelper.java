package album;

import java.io.File;

/** Album keys: an album is a folder, keyed by its absolute path without a trailing separator. */
public final class AlbumPathHelper {
    private AlbumPathHelper() {
    }

    /** The album key of a folder path, e.g. "/sdcard/DCIM/Camera/" gives "/sdcard/DCIM/Camera". */
    public static String getAlbumPath(String folderPath) {
        if (folderPath == null) {
            return null;
        }
        String path = new File(folderPath).getAbsolutePath();
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The name shown for an album: the folder's own name. */
    public static String getAlbumName(String folderPath) {
        String path = getAlbumPath(folderPath);
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        return name.isEmpty() ? path : name;
    }
}
