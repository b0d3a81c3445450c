/*
 * Builds a CameraFilter preset from GPUImage brightness 0.08, added to each colour channel (0
 * leaves it unchanged), then saturation 0.9, just under the unchanged 1.0, keeping 90% of colour.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Skin whiten: brighter, a little less saturated. */
public class SkinWhitenFilter extends CameraFilter {
    public SkinWhitenFilter(Context context, int level) {
        super("SkinWhiten", R.drawable.filter_thumb_daily7, level,
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageSaturationFilter(0.9f));
    }
}
