package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Bleach: a look of the download group (tone curves); built in, so nothing to download. */
public class BleachFilter extends DownloadFilter {
    public BleachFilter(Context context, int level) {
        super("Bleach", R.drawable.filter_thumb_download6, level, null,
                new CurveFilter(0.01f, 0.01f, 0.01f, 0.09f));
    }
}
