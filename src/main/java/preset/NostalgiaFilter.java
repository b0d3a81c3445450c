/*
 * Builds a CameraFilter preset from GPUImage's sepia tone at intensity 0.6, where 1.0 is full
 * sepia, followed in the argument list by a CurveFilter of four fixed values.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/** Nostalgia: half sepia, softened contrast. */
public class NostalgiaFilter extends CameraFilter {
    public NostalgiaFilter(Context context, int level) {
        super("NOSTALGIA", R.drawable.filter_thumb_daily3, level,
                new GPUImageSepiaToneFilter(0.6f),
                new CurveFilter(0.03f, 0f, -0.03f, -0.03f));
    }
}
