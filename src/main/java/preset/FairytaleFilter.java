package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Fairytale: a look of the download group (tone curves); built in, so nothing to download. */
public class FairytaleFilter extends DownloadFilter {
    public FairytaleFilter(Context context, int level) {
        super("Fairytale", R.drawable.filter_thumb_download2, level, null,
                new CurveFilter(0.04f, 0.02f, 0.07f, -0.03f));
    }
}
