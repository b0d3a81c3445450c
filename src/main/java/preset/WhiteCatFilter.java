/*
 * Builds a CameraFilter preset from a CurveFilter of four fixed values followed by GPUImage
 * brightness 0.05, which adds 0.05 to every colour channel (0 is unchanged).
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** WhiteCat: airy cool white (tone curves). */
public class WhiteCatFilter extends CameraFilter {
    public WhiteCatFilter(Context context, int level) {
        super("WhiteCat", R.drawable.filter_thumb_sky2, level,
                new CurveFilter(0.02f, 0.04f, 0.07f, -0.02f),
                new GPUImageBrightnessFilter(0.05f));
    }
}
