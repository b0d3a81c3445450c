/*
 * Calm preset: a CameraFilter keyed "Calm", with the natural5 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Calm: a natural colour look (tone curves). */
public class CalmFilter extends CameraFilter {
    public CalmFilter(Context context, int level) {
        // The level is passed through; context goes unused.
        super("Calm", R.drawable.filter_thumb_natural5, level,
                new CurveFilter(-0.01f, 0.01f, 0.02f, -0.05f));
    }
}
