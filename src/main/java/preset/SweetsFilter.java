/*
 * Builds a CameraFilter preset with a thumbnail, the caller's level and one CurveFilter made from
 * four fixed values.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Sweets: candy pink (tone curves). */
public class SweetsFilter extends CameraFilter {
    public SweetsFilter(Context context, int level) {
        super("Sweets", R.drawable.filter_thumb_sky7, level,
                new CurveFilter(0.06f, 0.01f, 0.05f, -0.02f));
    }
}
