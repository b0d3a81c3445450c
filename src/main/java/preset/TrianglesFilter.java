/*
 * Builds a CameraFilter preset whose only filter is GPUImage's crosshatch at its default spacing
 * and line width, with a name, thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;

/** Triangles: triangle mosaic (crosshatch). */
public class TrianglesFilter extends CameraFilter {
    public TrianglesFilter(Context context, int level) {
        super("Triangles", R.drawable.filter_thumb_art9, level,
                new GPUImageCrosshatchFilter());
    }
}
