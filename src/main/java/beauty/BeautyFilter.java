package beauty;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Beauty (people1): skin smoothing (bilateral blur keeps edges) and a slight brightening. */
public class BeautyFilter extends CameraFilter {
    public BeautyFilter(Context context, int level) {
        super("Beauty1", R.drawable.filter_thumb_people1, level,
                new GPUImageBilateralBlurFilter(4f), new GPUImageBrightnessFilter(0.05f));
    }

    /** The beauty level, 0 (off) to 100 (full smoothing and brightening); BeautyUI's bar. */
    public void setBeautyParam(int param) {
        setStrength(param);
    }

    /**
     * Full strength is the filter as built (distance factor 4, brightness 0.05). A larger distance
     * factor keeps more edges, so lower levels smooth less, up to 20 at level 0.
     */
    @Override
    protected void applyStrength(float fraction) {
        for (GPUImageFilter pass : passes()) {
            if (pass instanceof GPUImageBilateralBlurFilter) {
                ((GPUImageBilateralBlurFilter) pass).setDistanceNormalizationFactor(4f + (1f - fraction) * 16f);
            } else if (pass instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) pass).setBrightness(0.05f * fraction);
            }
        }
    }
}
