package com.prisario.photoeditor.photoeditor;

import android.graphics.Bitmap;

/** Hands the photo being edited from the editor activity to its panels (kept in memory, one at a time). */
public final class EditorCache {
    private static final EditorCache INSTANCE = new EditorCache();
    private Bitmap originalBitmap;

    private EditorCache() {
    }

    public static EditorCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public synchronized void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
    }

    public synchronized void clear() {
        originalBitmap = null;
    }
}
