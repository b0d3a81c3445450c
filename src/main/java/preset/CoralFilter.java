/*
 * Coral preset made from one CurveFilter pass, shown with the natural16 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Coral: a natural colour look (tone curves). */
public class CoralFilter extends CameraFilter {
    public CoralFilter(Context context, int level) {
        // The key passed is "NoName", which differs from the class name; context is unused.
        super("NoName", R.drawable.filter_thumb_natural16, level,
                new CurveFilter(0.08f, 0.01f, 0.02f, 0f));
    }
}
