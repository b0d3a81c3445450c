package effect;

import android.content.Context;

import filter.CameraFilter;
import filter.LookupPass;
import media.hd.photo.selfie.camera.R;

/**
 * The named food LUTs (fruit, yummy, pasta, fish, crispy, meat, salads): a GPUImage lookup pass
 * with the raw LUT image. The LUT gives the key ("Lookup_Fruit", ...) and the thumbnail
 * (food17..food23); a non-zero thumbRes replaces that thumbnail.
 */
public class LutResourceFilter extends CameraFilter {
    private static final int[] LUTS = {R.raw.lut_fruit, R.raw.lut_yummy, R.raw.lut_pasta, R.raw.lut_fish,
            R.raw.lut_crispy, R.raw.lut_meat, R.raw.lut_salads};
    private static final String[] KEYS = {"Lookup_Fruit", "Lookup_Yummy", "Lookup_Pasta", "Lookup_Fish",
            "Lookup_Crispy", "Lookup_Meat", "Lookup_Salads"};
    private static final int[] THUMBS = {R.drawable.filter_thumb_food17, R.drawable.filter_thumb_food18,
            R.drawable.filter_thumb_food19, R.drawable.filter_thumb_food20, R.drawable.filter_thumb_food21,
            R.drawable.filter_thumb_food22, R.drawable.filter_thumb_food23};

    public LutResourceFilter(int lutRes, Context context, int thumbRes) {
        super(KEYS[indexOf(lutRes)], thumbRes != 0 ? thumbRes : THUMBS[indexOf(lutRes)], 0,
                new LookupPass(context, lutRes));
    }

    private static int indexOf(int lutRes) {
        for (int i = 0; i < LUTS.length; i++) {
            if (LUTS[i] == lutRes) {
                return i;
            }
        }
        throw new IllegalArgumentException("not a named food LUT: " + lutRes);
    }
}
