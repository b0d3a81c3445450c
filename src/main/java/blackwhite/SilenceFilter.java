/*
 * Builds a lightened grayscale camera filter from two GPUImage passes.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Silence: light grayscale (gamma). */
public class SilenceFilter extends CameraFilter {
    public SilenceFilter(Context context, int level) {
        // The gamma pass raises each channel to the power 0.8, lifting mid-gray 0.5 to about 0.57.
        super("SelectiveColor", R.drawable.filter_thumb_bw9, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageGammaFilter(0.8f));
    }
}
