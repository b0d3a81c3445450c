/*
 * Sets up the BlackCat preset as a CameraFilter keyed "BlackCat", shown with the sky3 thumbnail,
 * whose only pass is a CurveFilter.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** BlackCat: deep contrast (tone curves). */
public class BlackCatFilter extends CameraFilter {
    public BlackCatFilter(Context context, int level) {
        // Only level comes from the caller; context goes unused.
        super("BlackCat", R.drawable.filter_thumb_sky3, level,
                new CurveFilter(-0.02f, -0.01f, 0.03f, 0.08f));
    }
}
