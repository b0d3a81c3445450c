/*
 * Hefe preset: key "Hefe", the natural9 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Hefe: a natural colour look (tone curves). */
public class HefeFilter extends CameraFilter {
    public HefeFilter(Context context, int level) {
        // The caller's level goes straight to CameraFilter; context is unused.
        super("Hefe", R.drawable.filter_thumb_natural9, level,
                new CurveFilter(0.07f, 0.03f, -0.05f, 0.06f));
    }
}
