/*
 * Frosted preset: two GPUImage passes, a box blur and a brightness lift, keyed "Frosted" with the
 * art5 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** Frosted: frosted glass (box blur, brightened). */
public class FrostedFilter extends CameraFilter {
    public FrostedFilter(Context context, int level) {
        // The box blur size is 1.5; brightness adds 0.1 on a scale where 0 leaves the image as it
        // is.
        super("Frosted", R.drawable.filter_thumb_art5, level,
                new GPUImageBoxBlurFilter(1.5f),
                new GPUImageBrightnessFilter(0.1f));
    }
}
