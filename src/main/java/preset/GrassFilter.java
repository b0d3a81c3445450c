/*
 * Grass preset made from one CurveFilter pass, shown with the natural17 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Grass: a natural colour look (tone curves). */
public class GrassFilter extends CameraFilter {
    public GrassFilter(Context context, int level) {
        // The key is "NoName1", which differs from the class name; context is unused.
        super("NoName1", R.drawable.filter_thumb_natural17, level,
                new CurveFilter(-0.02f, 0.07f, -0.03f, 0.02f));
    }
}
