/*
 * Builds a grayscale camera filter brightened by a fixed offset.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Vast: bright grayscale. */
public class VastFilter extends CameraFilter {
    public VastFilter(Context context, int level) {
        // GPUImage's brightness filter adds 0.1 to each channel, so gray 0.5 becomes 0.6 and
        // near-white values clip at 1.0.
        super("BW1", R.drawable.filter_thumb_bw2, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageBrightnessFilter(0.1f));
    }
}
