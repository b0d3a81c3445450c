package daily;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Story: a strong warm cast (tone curves). */
public class StoryFilter extends CameraFilter {
    public StoryFilter(Context context, int level) {
        super("HighWarm", R.drawable.filter_thumb_daily1, level,
                new CurveFilter(0.1f, 0.04f, -0.1f, 0.03f));
    }
}
