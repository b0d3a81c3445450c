package beauty;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;

/**
 * Skin smoothing of a given softness (the bilateral blur's distance factor: smaller smooths
 * more). Softness 5 is Depth (people2, "Beauty2"), any other value Pure (people3, "Beauty3").
 */
public class BeautyParamFilter extends CameraFilter {
    public BeautyParamFilter(Context context, int softness, int level) {
        super(softness == 5 ? "Beauty2" : "Beauty3",
                softness == 5 ? R.drawable.filter_thumb_people2 : R.drawable.filter_thumb_people3, level,
                new GPUImageBilateralBlurFilter(softness));
    }
}
