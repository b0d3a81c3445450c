/*
 * Kevin preset: key "Kevin", the natural11 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Kevin: a natural colour look (tone curves). */
public class KevinFilter extends CameraFilter {
    public KevinFilter(Context context, int level) {
        // Only level comes from the caller; the key and thumbnail are fixed.
        super("Kevin", R.drawable.filter_thumb_natural11, level,
                new CurveFilter(0.06f, 0.03f, -0.07f, 0.02f));
    }
}
