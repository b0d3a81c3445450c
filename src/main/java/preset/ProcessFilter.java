package preset;

import android.content.Context;

import filter.DownloadFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/** Process: a look of the download group (tone curves); built in, so nothing to download. */
public class ProcessFilter extends DownloadFilter {
    public ProcessFilter(Context context, int level) {
        super("Process", R.drawable.filter_thumb_download9, level, null,
                new CurveFilter(-0.02f, 0.05f, 0.06f, 0.05f));
    }
}
