/*
 * Builds a CameraFilter preset from one CurveFilter of four fixed values, passed along with a
 * name, thumbnail drawable and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Toaster: a natural colour look (tone curves). */
public class ToasterFilter extends CameraFilter {
    public ToasterFilter(Context context, int level) {
        super("Toaster", R.drawable.filter_thumb_natural12, level,
                new CurveFilter(0.09f, 0.01f, -0.06f, 0.04f));
    }
}
