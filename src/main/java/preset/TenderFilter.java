/*
 * Makes a CameraFilter preset whose only filter is a CurveFilter of four fixed values, with a
 * name, thumbnail and the given level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Tender: a natural colour look (tone curves). */
public class TenderFilter extends CameraFilter {
    public TenderFilter(Context context, int level) {
        super("Tender", R.drawable.filter_thumb_natural13, level,
                new CurveFilter(0.03f, 0.02f, 0.03f, -0.04f));
    }
}
