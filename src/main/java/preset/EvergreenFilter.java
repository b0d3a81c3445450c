/*
 * Evergreen preset: key "Evergreen", the natural15 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Evergreen: a natural colour look (tone curves). */
public class EvergreenFilter extends CameraFilter {
    public EvergreenFilter(Context context, int level) {
        // Only level comes from the caller; the key and thumbnail are fixed.
        super("Evergreen", R.drawable.filter_thumb_natural15, level,
                new CurveFilter(-0.02f, 0.05f, -0.02f, 0.03f));
    }
}
