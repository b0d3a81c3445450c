package effect;

import android.content.Context;

import filter.CameraFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** HDR look for stills: shadows lifted and highlights held back, then contrast and colour restored. */
public class HdrFilter extends CameraFilter {
    public HdrFilter(Context context) {
        super("Hdr", 0, 0, new GPUImageHighlightShadowFilter(0.4f, 0.85f),
                new GPUImageContrastFilter(1.15f), new GPUImageSaturationFilter(1.1f));
    }
}
