/*
 * EarlyBird preset: key "EarlyBird", the natural10 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** EarlyBird: a natural colour look (tone curves). */
public class EarlyBirdFilter extends CameraFilter {
    public EarlyBirdFilter(Context context, int level) {
        // Only level varies from caller to caller; context is unused.
        super("EarlyBird", R.drawable.filter_thumb_natural10, level,
                new CurveFilter(0.07f, 0.03f, -0.03f, -0.02f));
    }
}
