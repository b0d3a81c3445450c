package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Instant: a look of the download group (tone curves); built in, so nothing to download. */
public class InstantFilter extends DownloadFilter {
    public InstantFilter(Context context, int level) {
        super("Instant", R.drawable.filter_thumb_download8, level, null,
                new CurveFilter(0.04f, 0.03f, -0.02f, 0.03f));
    }
}
