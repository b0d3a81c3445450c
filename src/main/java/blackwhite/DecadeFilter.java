/*
 * Grayscale followed by gamma 1.4, which raises each channel to that power and darkens mid-tones,
 * under the key "BW3" with the bw4 thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Decade: dark, dense grayscale (gamma). */
public class DecadeFilter extends CameraFilter {
    public DecadeFilter(Context context, int level) {
        super("BW3", R.drawable.filter_thumb_bw4, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageGammaFilter(1.4f));
    }
}
