package theme;

/** A view that repaints itself when {@link ThemeManager} switches between day and night. */
public interface Themeable {
    void onThemeChanged(Theme theme);
}
