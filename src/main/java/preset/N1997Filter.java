/*
 * Builds a CameraFilter preset from a name, a thumbnail drawable, the caller's level and one
 * CurveFilter of four fixed values.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** N1997: magenta-tinted, a little more contrast (tone curves). */
public class N1997Filter extends CameraFilter {
    public N1997Filter(Context context, int level) {
        super("N1977", R.drawable.filter_thumb_daily5, level,
                new CurveFilter(0.05f, -0.02f, 0.06f, 0.04f));
    }
}
