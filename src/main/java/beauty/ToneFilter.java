/*
 * Builds a people look as four GPU passes: bilateral blur, brightness, saturation and an RGB gain,
 * with the key and thumbnail chosen by looking up the tone values in a table.
 */
package beauty;

import android.content.Context;

import java.util.Arrays;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The people looks people4..people12: skin smoothing plus a tone given by four values, each 0..1:
 * smoothing, whitening, saturation and rosiness. Each known set of values has its own thumbnail
 * and key ("Beauty4".."Beauty12"); an unknown set is people4's.
 */
public class ToneFilter extends CameraFilter {
    /**
     * Row i is the look with key "Beauty" + (4 + i) and thumbnail THUMBS[i], so the two arrays
     * must stay the same length and in the same order.
     */
    private static final float[][] SETS = {
            {0.33f, 0.63f, 0.4f, 0.35f}, {0.33f, 0.63f, 0.4f, 0.60f}, {0.33f, 0.63f, 0.7f, 0.35f},
            {0.33f, 0.63f, 0.7f, 0.60f}, {0.33f, 0.30f, 0.7f, 0.60f}, {0.00f, 0.99f, 0.7f, 0.60f},
            {0.33f, 0.63f, 0.4f, 0f}, {0.33f, 0.63f, 1f, 0f}, {0.33f, 0.63f, 0.4f, 1f}};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_people4, R.drawable.filter_thumb_people5, R.drawable.filter_thumb_people6,
            R.drawable.filter_thumb_people7, R.drawable.filter_thumb_people8, R.drawable.filter_thumb_people9,
            R.drawable.filter_thumb_people10, R.drawable.filter_thumb_people11, R.drawable.filter_thumb_people12};

    /**
     * Maps each 0..1 value to a pass. Smoothing 0.33 gives a blur distance factor of 8 − 1.98 =
     * 6.02, whitening gives brightness up to 0.12, saturation ranges from 0.6 to 1.4, and rosiness
     * raises red by up to 1.1 and blue by up to 1.03.
     */
    public ToneFilter(Context context, float smoothing, float whitening, float saturation, float rosiness, int level) {
        super("Beauty" + (4 + indexOf(smoothing, whitening, saturation, rosiness)),
                THUMBS[indexOf(smoothing, whitening, saturation, rosiness)], level,
                new GPUImageBilateralBlurFilter(8f - 6f * smoothing),
                new GPUImageBrightnessFilter(0.12f * whitening),
                new GPUImageSaturationFilter(0.6f + 0.8f * saturation),
                new GPUImageRGBFilter(1f + 0.1f * rosiness, 1f, 1f + 0.03f * rosiness));
    }

    /**
     * Matches rows by exact float equality. A value off by any amount, such as a smoothing of
     * 0.34, gives index 0 (Beauty4, people4), while the passes still use the values given.
     */
    private static int indexOf(float... values) {
        for (int i = 0; i < SETS.length; i++) {
            if (Arrays.equals(SETS[i], values)) {
                return i;
            }
        }
        return 0;
    }
}
