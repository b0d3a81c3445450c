/*
 * The BlueOrange preset is one GPUImage false-colour pass under the key "BlueOrange" and the art14
 * thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

/** BlueOrange: blue shadows, orange highlights (false colour). */
public class BlueOrangeFilter extends CameraFilter {
    public BlueOrangeFilter(Context context, int level) {
        // False colour maps each pixel's luminance between two RGB colours: dark pixels go toward
        // (0.1, 0.3, 0.8), bright ones toward (1, 0.6, 0.1).
        super("BlueOrange", R.drawable.filter_thumb_art14, level,
                new GPUImageFalseColorFilter(0.1f, 0.3f, 0.8f, 1f, 0.6f, 0.1f));
    }
}
