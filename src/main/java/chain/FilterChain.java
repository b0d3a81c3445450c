package chain;

import java.util.List;

import filter.CameraFilter;

/**
 * Several camera filters run one after another (a GPUImage group of groups, in list order). Has
 * no key or thumbnail of its own, and each filter keeps its own strength.
 */
public class FilterChain extends CameraFilter {
    public FilterChain(List<CameraFilter> filters) {
        super(null, 0, 0, filters.toArray(new CameraFilter[0]));
    }

    @Override
    protected void applyStrength(float fraction) {
        // each filter of the chain keeps the strength it was given
    }
}
