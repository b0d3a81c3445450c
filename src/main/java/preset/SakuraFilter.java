/*
 * Creates a CameraFilter preset whose single filter is a CurveFilter of four fixed values, with a
 * name, thumbnail and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Sakura: a natural colour look (tone curves). */
public class SakuraFilter extends CameraFilter {
    public SakuraFilter(Context context, int level) {
        super("Sakura", R.drawable.filter_thumb_natural1, level,
                new CurveFilter(0.06f, -0.02f, 0.04f, 0f));
    }
}
