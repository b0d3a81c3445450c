/*
 * Healthy preset: key "Healthy", the natural3 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Healthy: a natural colour look (tone curves). */
public class HealthyFilter extends CameraFilter {
    public HealthyFilter(Context context, int level) {
        // Only level varies from caller to caller; context is unused.
        super("Healthy", R.drawable.filter_thumb_natural3, level,
                new CurveFilter(0.05f, 0.03f, -0.01f, 0.02f));
    }
}
