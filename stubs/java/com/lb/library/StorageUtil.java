/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/** Where the app keeps its own files, and whether the user may pick a save folder. */
public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * The app's root folder for downloaded files, ending with "/": its external files dir when
     * mounted, else its internal files dir.
     */
    public static String getRootPath() {
        Application app = ApplicationHolder.getInstance().getApplication();
        File dir = null;
        if (app != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = app.getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = app.getFilesDir();
            }
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        }
        String path = dir.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    /** Under scoped storage the app can save only to its default folder. */
    public static boolean isDefaultPathOnly() {
        return SystemUtil.isScopedStorage();
    }
}
