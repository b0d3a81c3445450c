package themes;

import theme.ThemeVariant;

/** The app's two colour sets: a light day variant and a dark night variant. */
public class NightThemeColors {
    private final ThemeVariant day = new ThemeVariant(false, 0xFF2196F3, 0xFFFFFFFF, 0xFFE0E0E0,
            0xFFFFFFFF, 0xDE000000, 0x8A000000);
    private final ThemeVariant night = new ThemeVariant(true, 0xFF2196F3, 0xFF1C1C1E, 0xFF000000,
            0xFF1C1C1E, 0xFFFFFFFF, 0xB3FFFFFF);

    public ThemeVariant dayVariant() {
        return day;
    }

    public ThemeVariant nightVariant() {
        return night;
    }
}
