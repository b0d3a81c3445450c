/*
 * Builds a CameraFilter preset from a CurveFilter of four fixed values followed, in the argument
 * list, by GPUImage's vignette at its defaults, which darkens the edges.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/** Sutro: muted purple with dark corners. */
public class SutroFilter extends CameraFilter {
    public SutroFilter(Context context, int level) {
        super("Sutro", R.drawable.filter_thumb_sky6, level,
                new CurveFilter(0.02f, -0.03f, -0.01f, 0.06f),
                new GPUImageVignetteFilter());
    }
}
