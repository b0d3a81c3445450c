package com.prisario.camera.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Arrays;

import resource.WatermarkDownloads;

/** Puts a chosen (downloaded and unzipped) watermark on the preview's watermark layout. */
public final class WatermarkHelper {

    private WatermarkHelper() {
    }

    /** Null clears the layout; otherwise the first image of the unzipped watermark is shown. */
    public static void apply(Watermark watermark, WaterMarkLayout layout) {
        if (watermark == null) {
            layout.setWatermarkBitmap(null);
            return;
        }
        layout.setWatermarkBitmap(loadImage(new File(WatermarkDownloads.getUnzipDir(), "mark" + watermark.getName())));
    }

    static Bitmap loadImage(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".webp"))) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
