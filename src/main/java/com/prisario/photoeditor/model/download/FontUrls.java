package com.prisario.photoeditor.model.download;

/**
 * Where the two downloadable fonts of the text stickers come from. The base URL is the system
 * property "photoeditor.fonts.url" (tests and the start point it at a server on this machine),
 * else the maker's host; refresh() reads it again.
 */
public final class FontUrls {
    public static final String BASE_PROPERTY = "photoeditor.fonts.url";
    public static final String DEFAULT_BASE = "https://cdn.example/photoeditor/fonts/";

    /** Crafty Girls. */
    public static String font1Url;
    /** Zeyada. */
    public static String font2Url;

    static {
        refresh();
    }

    private FontUrls() {
    }

    public static void refresh() {
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        font1Url = base + "CraftyGirls-Regular.ttf";
        font2Url = base + "Zeyada-Regular.ttf";
    }
}
