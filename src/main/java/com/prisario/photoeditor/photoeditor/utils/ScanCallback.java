package com.prisario.photoeditor.photoeditor.utils;

import android.net.Uri;

/**
 * Told on the main thread when a file has been scanned into MediaStore.
 */
public interface ScanCallback {
    void onScanCompleted(String path, Uri uri);
}
