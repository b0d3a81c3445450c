/*
 * Starts a MediaStore scan of one file from the constructor and passes the result to a callback.
 * The scanner reports on a thread of its own, so the result is posted to the main looper. With a
 * null callback the result is dropped.
 */
package com.prisario.photoeditor.photoeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans one file into MediaStore as soon as it is built, and reports on the main thread.
 */
public class MediaScanner implements MediaScannerConnection.OnScanCompletedListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScanCallback callback;

    public MediaScanner(Context context, String path, String mimeType, ScanCallback callback) {
        this.callback = callback;
        // The application context keeps the pending scan from holding on to an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{mimeType}, this);
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanCompleted(path, uri);
            }
        });
    }
}
