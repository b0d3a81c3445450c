/*
 * Builds a CameraFilter preset from GPUImage false colour, which blends by luminance from the
 * first colour, pure blue (0,0,1), for dark pixels to red-orange (1,0.2,0) for bright ones.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

/** Thermal: thermal-camera colours (false colour, blue to red). */
public class ThermalFilter extends CameraFilter {
    public ThermalFilter(Context context, int level) {
        super("Thermal", R.drawable.filter_thumb_art1, level,
                new GPUImageFalseColorFilter(0f, 0f, 1f, 1f, 0.2f, 0f));
    }
}
