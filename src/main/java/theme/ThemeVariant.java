/*
 * Immutable value holding one complete set of screen colours. NightThemeColors builds one day and
 * one night instance, and ThemeManager hands the current one to Themeable views. Only the night
 * flag is persisted, so after a restart the colours are taken again from NightThemeColors, not
 * from any saved values.
 */
package theme;

/**
 * One set of screen colours: the day or the night variant of {@link themes.NightThemeColors}.
 */
public final class ThemeVariant implements Theme {
    /**
     * This flag is the only state ThemeManager saves. A restore picks dayVariant() or
     * nightVariant() from it alone.
     */
    private final boolean night;
    private final int primaryColor;
    private final int backgroundColor;
    private final int statusBarColor;
    private final int navigationBarColor;
    private final int textColor;
    private final int secondaryTextColor;

    /**
     * All six colours are plain ints, so swapping two arguments still compiles. The order must
     * match the fields exactly.
     */
    public ThemeVariant(boolean night, int primaryColor, int backgroundColor, int statusBarColor,
                        int navigationBarColor, int textColor, int secondaryTextColor) {
        this.night = night;
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    @Override
    public boolean isNight() {
        return night;
    }

    /** Accent colour: buttons, switches, selected items. */
    public int getPrimaryColor() {
        return primaryColor;
    }

    /** Background of toolbars and screens. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }
}
