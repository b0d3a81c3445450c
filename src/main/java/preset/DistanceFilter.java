/*
 * Distance preset made from one GPUImage zoom-blur pass, keyed "Distance" with the art13
 * thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/** Distance: distance (zoom blur). */
public class DistanceFilter extends CameraFilter {
    public DistanceFilter(Context context, int level) {
        // The zoom blur keeps the library's default centre and blur size, so nothing about it is
        // tuned for this preset.
        super("Distance", R.drawable.filter_thumb_art13, level,
                new GPUImageZoomBlurFilter());
    }
}
