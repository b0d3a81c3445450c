package com.prisario.photoeditor.manager;

import android.content.Context;

/**
 * The photo editor's entry: App hands it the library its picker reads photos from, and is told
 * when the editor is ready.
 */
public final class PhotoEditor {
    private static volatile MediaProvider mediaProvider;

    private PhotoEditor() {
    }

    public static void init(Context context, InitCallback callback, MediaProvider provider) {
        mediaProvider = provider;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    /** The library App installed, or null before init. */
    public static MediaProvider getMediaProvider() {
        return mediaProvider;
    }
}
