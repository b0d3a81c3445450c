/*
 * Brooklyn preset: a CameraFilter with key "Brooklyn", the sky13 thumbnail and one CurveFilter
 * pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Brooklyn: faded green-cream (tone curves). */
public class BrooklynFilter extends CameraFilter {
    public BrooklynFilter(Context context, int level) {
        // Only level comes from the caller; the key and thumbnail are fixed.
        super("Brooklyn", R.drawable.filter_thumb_sky13, level,
                new CurveFilter(0.02f, 0.05f, 0.03f, -0.03f));
    }
}
