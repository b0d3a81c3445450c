/*
 * Builds a CameraFilter preset whose only filter is GPUImage's pixelation at its default pixel
 * size, with a name, thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/** Pixelize: pixelation. */
public class PixelizeFilter extends CameraFilter {
    public PixelizeFilter(Context context, int level) {
        super("Pixelize", R.drawable.filter_thumb_art6, level,
                new GPUImagePixelationFilter());
    }
}
