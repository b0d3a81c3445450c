package com.prisario.camera.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;
import resource.WatermarkDownloads;

/**
 * Puts the chosen watermark on the preview overlay: the image of its unzipped pack
 * (unzip dir/mark&lt;id&gt;/, the first picture file by name), the location text (the edited one,
 * else the current address) when it needs one, and the time when it has a format. null takes it off.
 */
public final class WatermarkHelper {
    private WatermarkHelper() {
    }

    public static void apply(Watermark watermark, WaterMarkLayout layout) {
        if (layout == null) {
            return;
        }
        if (watermark == null) {
            layout.clear();
            return;
        }
        Bitmap image = loadImage(new File(WatermarkDownloads.getUnzipDir(), watermark.getFolderName()));
        String location = null;
        if (watermark.needsLocation()) {
            location = CameraPreferences.getInstance().getEditLocation();
            if (TextUtils.isEmpty(location)) {
                location = LocationPermissionHelper.getInstance().getLocationText();
            }
        }
        layout.setWatermark(image, location, watermark.hasFormat());
    }

    /** The first picture in the pack folder (by name), or null. */
    static Bitmap loadImage(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp"))) {
                try {
                    byte[] bytes = java.nio.file.Files.readAllBytes(f.toPath());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        return bitmap;
                    }
                } catch (java.io.IOException ignored) {
                    // try the next file
                }
            }
        }
        return null;
    }
}
