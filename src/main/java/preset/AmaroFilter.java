/*
 * Amaro preset: a CameraFilter keyed "Amaro", shown with the natural4 thumbnail, whose only pass
 * is a CurveFilter.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Amaro: a natural colour look (tone curves). */
public class AmaroFilter extends CameraFilter {
    public AmaroFilter(Context context, int level) {
        // The caller's level is passed on unchanged; context is not used.
        super("Amaro", R.drawable.filter_thumb_natural4, level,
                new CurveFilter(0.03f, 0.03f, 0.06f, -0.02f));
    }
}
