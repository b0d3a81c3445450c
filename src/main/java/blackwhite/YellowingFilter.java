/*
 * Builds a single-pass camera filter that tints the picture with GPUImage's sepia tone.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/** Yellowing: yellowed print (sepia). */
public class YellowingFilter extends CameraFilter {
    public YellowingFilter(Context context, int level) {
        // The sepia filter's no-argument form applies its default intensity.
        super("Yellowing", R.drawable.filter_thumb_bw8, level,
                new GPUImageSepiaToneFilter());
    }
}
