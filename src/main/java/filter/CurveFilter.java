package filter;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * A colour look as GPUImage tone curves: each channel's mid-tone point is moved by an offset
 * (positive lifts the channel, negative lowers it), and the composite curve's quarter points by a
 * contrast offset (positive darkens shadows and lifts highlights). The amount (0..1, the filter's
 * strength) scales all offsets, so 0 leaves the picture unchanged.
 */
public class CurveFilter extends GPUImageToneCurveFilter {
    private final float red, green, blue, contrast;

    public CurveFilter(float red, float green, float blue, float contrast) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.contrast = contrast;
        setAmount(1f);
    }

    public void setAmount(float amount) {
        setRedControlPoints(mid(red * amount));
        setGreenControlPoints(mid(green * amount));
        setBlueControlPoints(mid(blue * amount));
        float c = contrast * amount;
        setRgbCompositeControlPoints(new PointF[]{new PointF(0f, 0f), new PointF(0.25f, clamp(0.25f - c)),
                new PointF(0.75f, clamp(0.75f + c)), new PointF(1f, 1f)});
    }

    private static PointF[] mid(float offset) {
        return new PointF[]{new PointF(0f, 0f), new PointF(0.5f, clamp(0.5f + offset)), new PointF(1f, 1f)};
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
