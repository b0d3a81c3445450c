package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Blue: a look of the download group (tone curves); built in, so nothing to download. */
public class BlueFilter extends DownloadFilter {
    public BlueFilter(Context context, int level) {
        super("BlueCrush", R.drawable.filter_thumb_download7, level, null,
                new CurveFilter(-0.05f, 0f, 0.09f, 0.03f));
    }
}
