package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Adore: a look of the download group (tone curves); built in, so nothing to download. */
public class AdoreFilter extends DownloadFilter {
    public AdoreFilter(Context context, int level) {
        super("Adore", R.drawable.filter_thumb_download1, level, null,
                new CurveFilter(0.06f, 0.01f, 0.04f, 0.02f));
    }
}
