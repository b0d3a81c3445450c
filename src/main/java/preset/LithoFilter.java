package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Litho: a look of the download group (tone curves); built in, so nothing to download. */
public class LithoFilter extends DownloadFilter {
    public LithoFilter(Context context, int level) {
        super("WashoutColor", R.drawable.filter_thumb_download5, level, null,
                new CurveFilter(0.05f, 0.02f, 0.03f, -0.06f));
    }
}
