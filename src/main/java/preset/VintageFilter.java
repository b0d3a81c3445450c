package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Vintage: a look of the download group (tone curves); built in, so nothing to download. */
public class VintageFilter extends DownloadFilter {
    public VintageFilter(Context context, int level) {
        super("Vintage", R.drawable.filter_thumb_download3, level, null,
                new CurveFilter(0.06f, 0.03f, -0.06f, -0.04f));
    }
}
