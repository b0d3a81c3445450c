/*
 * Builds a CameraFilter preset from a CurveFilter of four fixed values followed by GPUImage
 * saturation 0.8, which keeps 80% of the colour's distance from grey.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Rain: grey-blue, less saturated. */
public class RainFilter extends CameraFilter {
    public RainFilter(Context context, int level) {
        super("NoName3", R.drawable.filter_thumb_sky16, level,
                new CurveFilter(-0.03f, 0f, 0.04f, -0.04f),
                new GPUImageSaturationFilter(0.8f));
    }
}
