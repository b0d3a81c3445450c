/*
 * Builds a lookup-table camera filter from one raw LUT resource. indexOf finds the LUT's position
 * in LUTS, and that single index picks both the thumbnail from THUMBS and the key. The only pass
 * is a LookupPass, so the LUT bitmap is decoded later on the GL thread. The inherited strength
 * reaches that pass as its intensity.
 */
package gpufilter;

import android.content.Context;

import filter.CameraFilter;
import filter.LookupPass;
import media.hd.photo.selfie.camera.R;

/**
 * A colour look from a lookup table (GPUImage lookup pass with a raw LUT image). The LUT decides
 * the thumbnail and key: lut_movie1..14 are movie1..14 ("Lookup", "Lookup1".."Lookup13"),
 * lut_food1..16 are food1..16 ("Lookup14".."Lookup29"). Strength is the lookup's intensity.
 */
public class LutFilter extends CameraFilter {
    /**
     * Order matters: each entry's index must match its thumbnail in THUMBS and yields its key, and
     * both arrays hold 30 entries.
     */
    private static final int[] LUTS = {
            R.raw.lut_movie1, R.raw.lut_movie2, R.raw.lut_movie3, R.raw.lut_movie4, R.raw.lut_movie5,
            R.raw.lut_movie6, R.raw.lut_movie7, R.raw.lut_movie8, R.raw.lut_movie9, R.raw.lut_movie10,
            R.raw.lut_movie11, R.raw.lut_movie12, R.raw.lut_movie13, R.raw.lut_movie14,
            R.raw.lut_food1, R.raw.lut_food2, R.raw.lut_food3, R.raw.lut_food4, R.raw.lut_food5,
            R.raw.lut_food6, R.raw.lut_food7, R.raw.lut_food8, R.raw.lut_food9, R.raw.lut_food10,
            R.raw.lut_food11, R.raw.lut_food12, R.raw.lut_food13, R.raw.lut_food14, R.raw.lut_food15,
            R.raw.lut_food16};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_movie1, R.drawable.filter_thumb_movie2, R.drawable.filter_thumb_movie3,
            R.drawable.filter_thumb_movie4, R.drawable.filter_thumb_movie5, R.drawable.filter_thumb_movie6,
            R.drawable.filter_thumb_movie7, R.drawable.filter_thumb_movie8, R.drawable.filter_thumb_movie9,
            R.drawable.filter_thumb_movie10, R.drawable.filter_thumb_movie11, R.drawable.filter_thumb_movie12,
            R.drawable.filter_thumb_movie13, R.drawable.filter_thumb_movie14,
            R.drawable.filter_thumb_food1, R.drawable.filter_thumb_food2, R.drawable.filter_thumb_food3,
            R.drawable.filter_thumb_food4, R.drawable.filter_thumb_food5, R.drawable.filter_thumb_food6,
            R.drawable.filter_thumb_food7, R.drawable.filter_thumb_food8, R.drawable.filter_thumb_food9,
            R.drawable.filter_thumb_food10, R.drawable.filter_thumb_food11, R.drawable.filter_thumb_food12,
            R.drawable.filter_thumb_food13, R.drawable.filter_thumb_food14, R.drawable.filter_thumb_food15,
            R.drawable.filter_thumb_food16};

    public LutFilter(int lutRes, Context context, int level) {
        // The arguments run before the superclass is built, so any resource outside LUTS throws
        // here and no filter is made.
        super(key(indexOf(lutRes)), THUMBS[indexOf(lutRes)], level, new LookupPass(context, lutRes));
    }

    /**
     * Linear search over the 30 entries that returns the first matching index.
     */
    private static int indexOf(int lutRes) {
        for (int i = 0; i < LUTS.length; i++) {
            if (LUTS[i] == lutRes) {
                return i;
            }
        }
        throw new IllegalArgumentException("not a movie or food LUT: " + lutRes);
    }

    /**
     * Index 0 gives "Lookup" rather than "Lookup0", so lut_movie2 at index 1 gives "Lookup1" and
     * lut_food1 at index 14 gives "Lookup14".
     */
    private static String key(int index) {
        return index == 0 ? "Lookup" : "Lookup" + index;
    }
}
