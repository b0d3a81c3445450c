/*
 * Cool preset: key "Cool", the sky12 thumbnail and one CurveFilter pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Cool: blue cast (tone curves). */
public class CoolFilter extends CameraFilter {
    public CoolFilter(Context context, int level) {
        // The caller's level is passed on unchanged; context goes unused.
        super("Cool", R.drawable.filter_thumb_sky12, level,
                new CurveFilter(-0.04f, 0.01f, 0.07f, 0.0f));
    }
}
