/*
 * Grayscale as a single pass, under the key "BW2" with the bw3 thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Gray: grayscale. */
public class GrayFilter extends CameraFilter {
    /**
     * The only filter in these files with just one pass.
     */
    public GrayFilter(Context context, int level) {
        super("BW2", R.drawable.filter_thumb_bw3, level,
                new GPUImageGrayscaleFilter());
    }
}
