package filter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * The one filter base (gpufilter.CameraFilter and imagefilter.CameraFilter point here). A camera
 * filter is a group of GPUImage shader passes plus what the filter list shows: the thumbnail
 * drawable it is known by (FilterManager rebuilds a filter from it), a key (favourites, lookups)
 * and a strength from 0 to 100. Two filters are equal when their keys are equal, so a copy rebuilt
 * by FilterManager.createFilter is found in the group lists; a filter without a key (a chain) is
 * equal only to itself.
 */
public class CameraFilter extends GPUImageFilterGroup {
    public static final int MAX_STRENGTH = 100;

    private final String key;
    private final int thumbRes;
    private int strength;

    /**
     * @param level the starting strength, 1 to 100; 0 or less starts at full strength
     * @param passes the GPUImage passes run in this order
     */
    public CameraFilter(String key, int thumbRes, int level, GPUImageFilter... passes) {
        this.key = key;
        this.thumbRes = thumbRes;
        for (GPUImageFilter pass : passes) {
            addFilter(pass);
        }
        if (getFilters().isEmpty()) {
            addFilter(new GPUImageFilter()); // the plain pass: shows the picture as it is
        }
        setStrength(level > 0 ? level : MAX_STRENGTH);
    }

    public String getKey() {
        return key;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getStrength() {
        return strength;
    }

    /** Clamps to 0..100 and hands the fraction to the passes that take an amount. */
    public void setStrength(int strength) {
        this.strength = Math.max(0, Math.min(MAX_STRENGTH, strength));
        applyStrength(this.strength / (float) MAX_STRENGTH);
    }

    /**
     * Tone curves scale their offsets and lookups their intensity; other passes have no amount
     * and run at full strength. Subclasses with a parameter of their own override this.
     */
    protected void applyStrength(float fraction) {
        for (GPUImageFilter pass : passes()) {
            if (pass instanceof CurveFilter) {
                ((CurveFilter) pass).setAmount(fraction);
            } else if (pass instanceof GPUImageLookupFilter) {
                ((GPUImageLookupFilter) pass).setIntensity(fraction);
            }
        }
    }

    protected List<GPUImageFilter> passes() {
        return getFilters();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (key == null || !(o instanceof CameraFilter)) {
            return false;
        }
        return key.equals(((CameraFilter) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? System.identityHashCode(this) : key.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + key + ", " + strength + "]";
    }
}
