/*
 * Makes a CameraFilter preset from one CurveFilter of four fixed values, together with its name,
 * thumbnail drawable and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Rise: a natural colour look (tone curves). */
public class RiseFilter extends CameraFilter {
    public RiseFilter(Context context, int level) {
        super("Rise", R.drawable.filter_thumb_natural7, level,
                new CurveFilter(0.06f, 0.04f, 0.01f, -0.02f));
    }
}
