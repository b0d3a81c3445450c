/*
 * Builds a CameraFilter preset from one CurveFilter of four fixed values, passed with a name,
 * thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Romance: pink cast (tone curves). */
public class RomanceFilter extends CameraFilter {
    public RomanceFilter(Context context, int level) {
        super("Romance", R.drawable.filter_thumb_daily10, level,
                new CurveFilter(0.08f, -0.03f, 0.04f, 0.0f));
    }
}
