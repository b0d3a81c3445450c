package daily;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Warm: a mild warm cast (tone curves). */
public class WarmFilter extends CameraFilter {
    public WarmFilter(Context context, int level) {
        super("NormalWarm", R.drawable.filter_thumb_daily2, level,
                new CurveFilter(0.06f, 0.02f, -0.06f, 0.0f));
    }
}
