/*
 * Builds a CameraFilter preset whose only filter is GPUImage's sketch filter at its default
 * settings, plus a name, thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/** Sketch: pencil sketch. */
public class SketchFilter extends CameraFilter {
    public SketchFilter(Context context, int level) {
        super("Sketch", R.drawable.filter_thumb_art17, level,
                new GPUImageSketchFilter());
    }
}
