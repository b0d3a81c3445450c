/*
 * Makes a CameraFilter preset whose only filter is a CurveFilter of four fixed values, with its
 * name, thumbnail and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Nashville: warm with more contrast (tone curves). */
public class NashvilleFilter extends CameraFilter {
    public NashvilleFilter(Context context, int level) {
        super("Nashville", R.drawable.filter_thumb_daily11, level,
                new CurveFilter(0.07f, 0.02f, -0.05f, 0.05f));
    }
}
