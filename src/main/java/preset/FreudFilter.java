/*
 * Freud preset: key "Freud", the sky8 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Freud: cool contrast (tone curves). */
public class FreudFilter extends CameraFilter {
    public FreudFilter(Context context, int level) {
        // The caller's level is passed on unchanged; context goes unused.
        super("Freud", R.drawable.filter_thumb_sky8, level,
                new CurveFilter(-0.02f, 0.02f, 0.05f, 0.04f));
    }
}
