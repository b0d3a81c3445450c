package layout;

/** Where a camera preview sits in its FrameLayout: handed to the review screen to place the picture alike. */
public class ViewLayoutInfo {
    public final int topMargin;
    public final int gravity;
    public final int height;
    public final int width;

    public ViewLayoutInfo(int topMargin, int gravity, int height, int width) {
        this.topMargin = topMargin;
        this.gravity = gravity;
        this.height = height;
        this.width = width;
    }
}
