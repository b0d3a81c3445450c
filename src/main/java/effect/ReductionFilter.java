/*
 * Wraps GPUImage's bilateral blur, distance normalization 6, as a "Reduction" camera filter with
 * no thumbnail, starting at full strength.
 */
package effect;

import android.content.Context;

import filter.CameraFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;

/** Noise reduction: an edge-keeping (bilateral) blur. */
public class ReductionFilter extends CameraFilter {
    public ReductionFilter(Context context) {
        super("Reduction", 0, 0, new GPUImageBilateralBlurFilter(6f));
    }
}
