package com.prisario.gallery.util;

/** The gallery's display choices, loaded from {@link GalleryPreference} at start. */
public final class GalleryConfig {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_IMAGE = 1;
    public static final int FILTER_VIDEO = 2;

    public static int viewMode;
    public static int groupMode;
    public static int sortType;
    public static int sortOrder;
    public static int filterMode;
    public static int thumbnailSize;
    public static int displayStyle;
    public static int slideInterval;
    public static int columnCount;
    public static int albumSortType;
    /** Which items the photo pickers list: one of the FILTER_ values. */
    public static int mediaFilter = FILTER_IMAGE;

    private GalleryConfig() {
    }

    /** True when an item of the given MediaStore type passes the filter. */
    public static boolean accepts(int filter, int mediaType) {
        if (filter == FILTER_IMAGE) {
            return mediaType == 1;
        }
        if (filter == FILTER_VIDEO) {
            return mediaType == 3;
        }
        return true;
    }
}
