/*
 * Black and white look: grayscale followed by contrast 1.2, under the key "BW" with the bw1
 * thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Classical: grayscale with more contrast. */
public class ClassicalFilter extends CameraFilter {
    public ClassicalFilter(Context context, int level) {
        // The passes run in order, so contrast is applied to the already gray image.
        super("BW", R.drawable.filter_thumb_bw1, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f));
    }
}
