/*
 * Creates a CameraFilter preset from one CurveFilter of four fixed values, with its name,
 * thumbnail drawable and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Sunset: orange-red cast (tone curves). */
public class SunsetFilter extends CameraFilter {
    public SunsetFilter(Context context, int level) {
        super("Sunset", R.drawable.filter_thumb_daily9, level,
                new CurveFilter(0.11f, -0.02f, -0.08f, 0.03f));
    }
}
