/*
 * Ink preset made from one GPUImage luminance-threshold pass, keyed "Ink" with the art2 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;

/** Ink: black ink on white (luminance threshold). */
public class InkFilter extends CameraFilter {
    public InkFilter(Context context, int level) {
        // Pixels with luminance above 0.5 turn white and the rest black, so a pixel at 0.6 becomes
        // white.
        super("Ink", R.drawable.filter_thumb_art2, level,
                new GPUImageLuminanceThresholdFilter(0.5f));
    }
}
