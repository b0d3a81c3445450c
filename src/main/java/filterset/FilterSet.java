package filterset;

/**
 * One group of the filter list as its tab shows it: name, short tag (used for unnamed filters,
 * e.g. "M-03"), thumbnail and the tab's colour (ARGB).
 */
public class FilterSet {
    private final int nameRes;
    private final String name;
    private final int thumbRes;
    private final int color;

    public FilterSet(int nameRes, String name, int thumbRes, int color) {
        this.nameRes = nameRes;
        this.name = name;
        this.thumbRes = thumbRes;
        this.color = color;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getName() {
        return name;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getColor() {
        return color;
    }
}
