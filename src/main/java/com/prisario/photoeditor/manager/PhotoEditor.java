package com.prisario.photoeditor.manager;

import android.content.Context;

/**
 * The photo editor's entry: App hands it the library its picker reads photos from, and is told
 * when the editor is ready.
 */
public final class PhotoEditor {
    private PhotoEditor() {
    }

    public static void init(Context context, InitCallback callback, MediaProvider provider) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
