/*
 * Builds the Lomo preset as a CameraFilter from three GPUImage filters in this order: contrast
 * 1.3, which spreads values about mid-grey (0.7 becomes 0.76); saturation 1.2, where 1.0 is
 * unchanged; and a default vignette.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/** Lomo: contrast, saturation and dark corners. */
public class LomoFilter extends CameraFilter {
    public LomoFilter(Context context, int level) {
        super("Lomo", R.drawable.filter_thumb_daily12, level,
                new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.2f),
                new GPUImageVignetteFilter());
    }
}
