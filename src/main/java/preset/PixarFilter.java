/*
 * Builds a CameraFilter preset with a thumbnail, the caller's level and a single CurveFilter of
 * four fixed values.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Pixar: a natural colour look (tone curves). */
public class PixarFilter extends CameraFilter {
    public PixarFilter(Context context, int level) {
        super("Pixar", R.drawable.filter_thumb_natural2, level,
                new CurveFilter(0.02f, 0.03f, 0.05f, 0.05f));
    }
}
