package theme;

/**
 * The colours a screen paints itself with. {@link ThemeVariant} is the one implementation: a day
 * or a night set of colours.
 */
public interface Theme {
    /** True for the dark (night) colours. */
    boolean isNight();

    /** Primary text colour. */
    int getTextColor();

    /** Secondary (summary, hint) text colour. */
    int getSecondaryTextColor();
}
