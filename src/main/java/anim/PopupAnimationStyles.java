package anim;

/**
 * Window animation styles for popups.
 */
public final class PopupAnimationStyles {
    /** PopupWindow's own default animation. */
    public static final int DEFAULT = -1;

    private PopupAnimationStyles() {
    }
}
