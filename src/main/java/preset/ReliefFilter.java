/*
 * Builds a CameraFilter preset whose only filter is GPUImage's emboss at its default intensity,
 * plus a name, thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

/** Relief: relief (emboss). */
public class ReliefFilter extends CameraFilter {
    public ReliefFilter(Context context, int level) {
        super("Relief", R.drawable.filter_thumb_art3, level,
                new GPUImageEmbossFilter());
    }
}
