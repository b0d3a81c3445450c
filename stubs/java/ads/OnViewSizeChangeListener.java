// Stand-in for the maker's ads library (ads.OnViewSizeChangeListener), which no registry serves.
// The app shows no ads here; this only lets callers compile.
package ads;

/** Told when an ad container changes size. */
public interface OnViewSizeChangeListener {
    void onViewSizeChanged(int width, int height);
}
