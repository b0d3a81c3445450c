package lib.photo.base;

import media.hd.photo.selfie.camera.R;

/**
 * The attribute sets of the photo library's views, as aapt numbers them.
 */
public final class Styleable {
    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;
    public static final int SquareFrameLayout_ratio = R.styleable.SquareFrameLayout_ratio;
    public static final int SquareFrameLayout_reference = R.styleable.SquareFrameLayout_reference;

    private Styleable() {
    }
}
