package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Latte: a look of the download group (tone curves); built in, so nothing to download. */
public class LatteFilter extends DownloadFilter {
    public LatteFilter(Context context, int level) {
        super("Washout", R.drawable.filter_thumb_download4, level, null,
                new CurveFilter(0.03f, 0.02f, 0f, -0.07f));
    }
}
