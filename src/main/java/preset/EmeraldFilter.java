/*
 * Emerald preset: key "Emerald", the natural14 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Emerald: a natural colour look (tone curves). */
public class EmeraldFilter extends CameraFilter {
    public EmeraldFilter(Context context, int level) {
        // The caller's level goes straight to CameraFilter; context is unused.
        super("Emerald", R.drawable.filter_thumb_natural14, level,
                new CurveFilter(-0.03f, 0.06f, 0.01f, 0.02f));
    }
}
