package vignette;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import filter.CameraFilter;

/**
 * Dark corners (GPUImage vignette). Strength 0..100: 0 leaves the picture as it is, 100 starts
 * the darkening close to the centre. adjust.VignetteFilter is the one that is built; callers look
 * it up by this class or effect.VignetteFilter.
 */
public class VignetteFilter extends CameraFilter {
    protected VignetteFilter() {
        super("Vignette", 0, 0, new GPUImageVignetteFilter());
    }

    @Override
    protected void applyStrength(float fraction) {
        GPUImageFilter pass = passes().get(0);
        // start = where darkening begins, end = where it is full; no strength pushes both past the corners
        ((GPUImageVignetteFilter) pass).setVignetteStart(0.9f - 0.6f * fraction);
        ((GPUImageVignetteFilter) pass).setVignetteEnd(fraction == 0f ? 2f : 1.0f);
    }
}
