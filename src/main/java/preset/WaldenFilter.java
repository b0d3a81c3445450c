/*
 * Builds a CameraFilter preset whose one filter is a CurveFilter of four fixed values, together
 * with a name, thumbnail and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Walden: a natural colour look (tone curves). */
public class WaldenFilter extends CameraFilter {
    public WaldenFilter(Context context, int level) {
        super("Walden", R.drawable.filter_thumb_natural8, level,
                new CurveFilter(0.04f, 0.05f, 0.06f, -0.03f));
    }
}
