package beauty;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** Beauty (people1): skin smoothing (bilateral blur keeps edges) and a slight brightening. */
public class BeautyFilter extends CameraFilter {
    public BeautyFilter(Context context, int level) {
        super("Beauty1", R.drawable.filter_thumb_people1, level,
                new GPUImageBilateralBlurFilter(4f), new GPUImageBrightnessFilter(0.05f));
    }
}
