/*
 * Orders File objects by name with String.compareTo, which is case-sensitive, so uppercase ASCII
 * names sort before lowercase ones.
 */
package com.android.camera.activity;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    FileNameComparator(SelectFolderActivity selectFolderActivity) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        File file = (File) lhs;
        return file.getName().compareTo(((File) rhs).getName());
    }
}
