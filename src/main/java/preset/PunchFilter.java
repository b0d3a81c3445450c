package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Punch: a look of the download group (tone curves); built in, so nothing to download. */
public class PunchFilter extends DownloadFilter {
    public PunchFilter(Context context, int level) {
        super("Punch", R.drawable.filter_thumb_download10, level, null,
                new CurveFilter(0.05f, 0.02f, -0.02f, 0.09f));
    }
}
