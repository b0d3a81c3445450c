/*
 * HeightLight preset, keyed "HeightLight" with the sky1 thumbnail, made from a GPUImage
 * highlight-shadow pass and a brightness pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/** HeightLight: bright highlights, lifted shadows. */
public class HeightLightFilter extends CameraFilter {
    public HeightLightFilter(Context context, int level) {
        // Shadows 0.3 lifts dark areas, where 0 would leave them; highlights 0.8 sits just under
        // the neutral 1.0; brightness then adds 0.05.
        super("HeightLight", R.drawable.filter_thumb_sky1, level,
                new GPUImageHighlightShadowFilter(0.3f, 0.8f),
                new GPUImageBrightnessFilter(0.05f));
    }
}
