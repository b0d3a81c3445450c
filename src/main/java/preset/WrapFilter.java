/*
 * Builds a CameraFilter preset whose only filter is GPUImage's bulge distortion at its default
 * centre, radius and scale, with a thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/** Wrap: warp (bulge distortion). */
public class WrapFilter extends CameraFilter {
    public WrapFilter(Context context, int level) {
        super("NoiseWarp", R.drawable.filter_thumb_art8, level,
                new GPUImageBulgeDistortionFilter());
    }
}
