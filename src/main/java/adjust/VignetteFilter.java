package adjust;

/** The vignette FilterManager adds when it is on; its strength is the vignette level. */
public class VignetteFilter extends effect.VignetteFilter {
    public VignetteFilter() {
        super();
    }
}
