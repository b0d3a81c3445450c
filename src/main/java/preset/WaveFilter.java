/*
 * Builds a CameraFilter preset whose only filter is GPUImage's swirl at its default centre, radius
 * and angle, plus a thumbnail and level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;

/** Wave: wave (swirl). */
public class WaveFilter extends CameraFilter {
    public WaveFilter(Context context, int level) {
        super("Wave", R.drawable.filter_thumb_art11, level,
                new GPUImageSwirlFilter());
    }
}
