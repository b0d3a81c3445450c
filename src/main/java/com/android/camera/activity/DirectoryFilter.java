/*
 * Accepts only directories that exist, are readable and are not hidden, and rejects files and
 * every other path.
 */
package com.android.camera.activity;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

    DirectoryFilter(SelectFolderActivity selectFolderActivity) {
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.exists() && pathname.canRead() && pathname.isHidden() == false) {
            return pathname.isDirectory();
        }
        return false;
    }
}
