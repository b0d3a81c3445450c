package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

/** The gallery's stored display choices (read into {@link GalleryConfig} at start). */
public final class GalleryPreference {
    static final String PREFS = "gallery_preferences";
    private static final GalleryPreference INSTANCE = new GalleryPreference();

    private GalleryPreference() {
    }

    public static GalleryPreference getInstance() {
        return INSTANCE;
    }

    public int getViewMode() {
        return prefs().getInt("view_mode", 0);
    }

    public int getGroupMode() {
        return prefs().getInt("group_mode", 0);
    }

    /** Stored as text; "0" sorts by date taken. */
    public String getSortType() {
        return prefs().getString("sort_type", "0");
    }

    /** Stored as text; "0" is newest first. */
    public String getSortOrder() {
        return prefs().getString("sort_order", "0");
    }

    public int getFilterMode() {
        return prefs().getInt("filter_mode", GalleryConfig.FILTER_ALL);
    }

    public int getThumbnailSize() {
        return prefs().getInt("thumbnail_size", 1);
    }

    public int getDisplayStyle() {
        return prefs().getInt("display_style", 0);
    }

    /** Slide show interval in seconds. */
    public int getSlideInterval() {
        return prefs().getInt("slide_interval", 3);
    }

    /** 0 when the user never chose one. */
    public int getColumnCount() {
        return prefs().getInt("column_count", 0);
    }

    /** The column count that fits the screen: 4 on a phone, more on wide screens. */
    public int getDefaultColumnCount() {
        int widthDp = ApplicationHolder.getInstance().getApplication().getResources().getConfiguration().screenWidthDp;
        return Math.max(4, widthDp / 100);
    }

    public int getAlbumSortType() {
        return prefs().getInt("album_sort_type", 0);
    }

    /** Whether the gallery's own screens are used; a settings reset turns them off. */
    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
