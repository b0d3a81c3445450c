/*
 * Invert preset made from one GPUImage colour-invert pass, keyed "Invert" with the art15
 * thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/** Invert: colour invert. */
public class InvertFilter extends CameraFilter {
    public InvertFilter(Context context, int level) {
        // Each colour channel becomes one minus its value, so 0.2 turns into 0.8.
        super("Invert", R.drawable.filter_thumb_art15, level,
                new GPUImageColorInvertFilter());
    }
}
