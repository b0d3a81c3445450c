/*
 * Fog preset made from one GPUImage haze pass, under the key "Fog" and the sky5 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;

/** Fog: fog (haze). */
public class FogFilter extends CameraFilter {
    public FogFilter(Context context, int level) {
        // Haze takes distance -0.2 and slope 0; with slope 0 the haze strength is the same from
        // top to bottom of the frame.
        super("Fog", R.drawable.filter_thumb_sky5, level,
                new GPUImageHazeFilter(-0.2f, 0f));
    }
}
