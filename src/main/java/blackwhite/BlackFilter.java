/*
 * Hard black and white: grayscale followed by contrast 1.6, under the key "BW4" with the bw5
 * thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Black: hard black and white. */
public class BlackFilter extends CameraFilter {
    public BlackFilter(Context context, int level) {
        // Grayscale runs first, so the contrast stretches gray levels only.
        super("BW4", R.drawable.filter_thumb_bw5, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.6f));
    }
}
