/*
 * Dry preset: a CurveFilter pass followed by a GPUImage saturation pass, under the key "NoName4"
 * and the sky17 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Dry: dusty warm, less saturated. */
public class DryFilter extends CameraFilter {
    public DryFilter(Context context, int level) {
        // Saturation 0.85 is below the neutral 1.0, so colours come out slightly muted.
        super("NoName4", R.drawable.filter_thumb_sky17, level,
                new CurveFilter(0.05f, 0.03f, -0.05f, 0.03f),
                new GPUImageSaturationFilter(0.85f));
    }
}
