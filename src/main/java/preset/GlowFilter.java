/*
 * Glow preset, keyed "EveningGlow" with the daily6 thumbnail, made from a CurveFilter pass and a
 * GPUImage brightness pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** Glow: evening warmth and a slight brightening. */
public class GlowFilter extends CameraFilter {
    public GlowFilter(Context context, int level) {
        // Brightness 0.05 is a small lift above the neutral 0.
        super("EveningGlow", R.drawable.filter_thumb_daily6, level,
                new CurveFilter(0.1f, 0.03f, -0.04f, 0.0f),
                new GPUImageBrightnessFilter(0.05f));
    }
}
