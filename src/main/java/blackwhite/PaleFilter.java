/*
 * Pale grayscale under the key "Steel" with the bw6 thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** Pale: pale, flat grayscale. */
public class PaleFilter extends CameraFilter {
    /**
     * Grayscale first, then brightness raised by 0.2, then contrast 0.8; a contrast below 1 pulls
     * tones toward mid-gray, which flattens the image.
     */
    public PaleFilter(Context context, int level) {
        super("Steel", R.drawable.filter_thumb_bw6, level,
                new GPUImageGrayscaleFilter(),
                new GPUImageBrightnessFilter(0.2f),
                new GPUImageContrastFilter(0.8f));
    }
}
