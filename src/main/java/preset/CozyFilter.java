package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Cozy and Tropic: a soft look whose colour is the given vividness (0 muted .. 1 vivid). Below 0.5
 * it is Cozy (sky14, key "Latte"), from 0.5 up Tropic (sky15, key "Latte1"); the thumbnail and key
 * follow the value, so FilterManager.createFilter rebuilds the same one.
 */
public class CozyFilter extends CameraFilter {
    public CozyFilter(Context context, float vividness, int level) {
        super(vividness < 0.5f ? "Latte" : "Latte1",
                vividness < 0.5f ? R.drawable.filter_thumb_sky14 : R.drawable.filter_thumb_sky15, level,
                new CurveFilter(0.04f, 0.03f * vividness, 0.02f, -0.04f),
                new GPUImageSaturationFilter(0.7f + 0.6f * vividness));
    }
}
