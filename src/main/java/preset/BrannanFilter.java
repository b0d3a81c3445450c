/*
 * Brannan preset: key "Brannan", the natural6 thumbnail, and a single CurveFilter pass at the
 * caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Brannan: a natural colour look (tone curves). */
public class BrannanFilter extends CameraFilter {
    public BrannanFilter(Context context, int level) {
        // The context argument is taken but not used.
        super("Brannan", R.drawable.filter_thumb_natural6, level,
                new CurveFilter(0.05f, 0.02f, -0.04f, 0.07f));
    }
}
