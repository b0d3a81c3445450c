/*
 * Makes a CameraFilter preset with a name, thumbnail drawable, the given level and one CurveFilter
 * of four fixed values.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Spring: fresh pink cast (tone curves). */
public class SpringFilter extends CameraFilter {
    public SpringFilter(Context context, int level) {
        super("Pink", R.drawable.filter_thumb_daily13, level,
                new CurveFilter(0.07f, -0.02f, 0.05f, 0.0f));
    }
}
