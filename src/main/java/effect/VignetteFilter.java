package effect;

/** The vignette as the photo screens name it (vignette.VignetteFilter does the work). */
public class VignetteFilter extends vignette.VignetteFilter {
    protected VignetteFilter() {
        super();
    }
}
