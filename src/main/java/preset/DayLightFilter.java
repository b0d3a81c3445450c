/*
 * DayLight preset: key "DayLight", the sky4 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** DayLight: clear daylight (tone curves). */
public class DayLightFilter extends CameraFilter {
    public DayLightFilter(Context context, int level) {
        // The caller's level goes straight to CameraFilter; context is unused.
        super("DayLight", R.drawable.filter_thumb_sky4, level,
                new CurveFilter(0.04f, 0.04f, 0.03f, 0.02f));
    }
}
