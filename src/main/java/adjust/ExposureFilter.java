package adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

import filter.CameraFilter;

/**
 * Exposure (GPUImage exposure). Strength 0..100 with 50 as no change: 0 is one stop darker, 100
 * one stop brighter.
 */
public class ExposureFilter extends CameraFilter {
    public static final int NEUTRAL = 50;

    public ExposureFilter() {
        super("Exposure", 0, NEUTRAL, new GPUImageExposureFilter(0f));
    }

    @Override
    protected void applyStrength(float fraction) {
        ((GPUImageExposureFilter) passes().get(0)).setExposure((fraction - 0.5f) * 2f);
    }
}
