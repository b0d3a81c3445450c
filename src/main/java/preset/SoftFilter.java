/*
 * Builds a CameraFilter preset from a single CurveFilter of four fixed values, passed with a name,
 * thumbnail and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Soft: a natural colour look (tone curves). */
public class SoftFilter extends CameraFilter {
    public SoftFilter(Context context, int level) {
        super("NoName2", R.drawable.filter_thumb_natural18, level,
                new CurveFilter(0.02f, 0.02f, 0.02f, -0.06f));
    }
}
