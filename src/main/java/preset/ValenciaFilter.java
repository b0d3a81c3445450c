/*
 * Creates a CameraFilter preset from a single CurveFilter of four fixed values, with a name,
 * thumbnail drawable and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Valencia: Valencia look (tone curves). */
public class ValenciaFilter extends CameraFilter {
    public ValenciaFilter(Context context, int level) {
        super("Interference", R.drawable.filter_thumb_art16, level,
                new CurveFilter(0.06f, 0.03f, -0.02f, 0.04f));
    }
}
