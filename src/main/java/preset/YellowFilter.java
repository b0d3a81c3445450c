package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Yellow: red and green lifted, blue lowered (tone curves). */
public class YellowFilter extends CameraFilter {
    public YellowFilter(Context context, int level) {
        super("YELLOW", R.drawable.filter_thumb_daily4, level,
                new CurveFilter(0.07f, 0.07f, -0.1f, 0.0f));
    }
}
