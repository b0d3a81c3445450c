package preset;

import android.content.Context;

import filter.BlendPass;
import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

/**
 * The colourful group: the picture multiplied with a colour image (GPUImage multiply blend). The
 * image is raw blend1-4 or one of the gradient drawables; it decides the thumbnail
 * (colorful1..18) and the key ("MultiplyBlend", then "MultiplyBlend1".."MultiplyBlend17"). size
 * is the side in pixels a gradient drawable is drawn at.
 */
public class BlendFilter extends CameraFilter {
    private static final int[] IMAGES = {
            R.raw.blend1, R.raw.blend2, R.raw.blend3, R.raw.blend4,
            R.drawable.graduient_background0, R.drawable.graduient_background1, R.drawable.graduient_background2,
            R.drawable.graduient_background3, R.drawable.graduient_background4, R.drawable.graduient_background5,
            R.drawable.graduient_background6, R.drawable.graduient_background7, R.drawable.graduient_background8,
            R.drawable.graduient_background9, R.drawable.graduient_background10, R.drawable.graduient_background11,
            R.drawable.graduient_background12, R.drawable.graduient_background13};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_colorful1, R.drawable.filter_thumb_colorful2, R.drawable.filter_thumb_colorful3,
            R.drawable.filter_thumb_colorful4, R.drawable.filter_thumb_colorful5, R.drawable.filter_thumb_colorful6,
            R.drawable.filter_thumb_colorful7, R.drawable.filter_thumb_colorful8, R.drawable.filter_thumb_colorful9,
            R.drawable.filter_thumb_colorful10, R.drawable.filter_thumb_colorful11, R.drawable.filter_thumb_colorful12,
            R.drawable.filter_thumb_colorful13, R.drawable.filter_thumb_colorful14, R.drawable.filter_thumb_colorful15,
            R.drawable.filter_thumb_colorful16, R.drawable.filter_thumb_colorful17, R.drawable.filter_thumb_colorful18};

    public BlendFilter(Context context, int imageRes, int size, int level) {
        super(key(indexOf(imageRes)), THUMBS[indexOf(imageRes)], level, new BlendPass(context, imageRes, size));
    }

    private static int indexOf(int imageRes) {
        for (int i = 0; i < IMAGES.length; i++) {
            if (IMAGES[i] == imageRes) {
                return i;
            }
        }
        throw new IllegalArgumentException("not a blend image: " + imageRes);
    }

    private static String key(int index) {
        return index == 0 ? "MultiplyBlend" : "MultiplyBlend" + index;
    }
}
