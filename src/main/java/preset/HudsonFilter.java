/*
 * Hudson preset: key "Hudson", the daily14 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Hudson: cool blue cast (tone curves). */
public class HudsonFilter extends CameraFilter {
    public HudsonFilter(Context context, int level) {
        // The caller's level is passed on unchanged; context goes unused.
        super("Hudson", R.drawable.filter_thumb_daily14, level,
                new CurveFilter(-0.03f, 0.01f, 0.08f, 0.03f));
    }
}
