/*
 * Builds a CameraFilter preset whose only filter is a CurveFilter of four fixed values, together
 * with a name, thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Sunrise: warm yellow light (tone curves). */
public class SunriseFilter extends CameraFilter {
    public SunriseFilter(Context context, int level) {
        super("Sunrise", R.drawable.filter_thumb_daily8, level,
                new CurveFilter(0.08f, 0.05f, -0.02f, 0.02f));
    }
}
