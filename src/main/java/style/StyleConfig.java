package style;

/**
 * The colours and status-bar height the gallery and editor screens draw with, set once at start
 * from the current theme variant. Setters return this so App can chain them.
 */
public class StyleConfig {
    private static final StyleConfig INSTANCE = new StyleConfig();

    private volatile int statusBarHeight;
    private volatile int primaryColor;
    private volatile int backgroundColor;
    private volatile int textColor;
    private volatile int secondaryColor;

    public static StyleConfig getInstance() {
        return INSTANCE;
    }

    public StyleConfig setStatusBarHeight(int height) {
        statusBarHeight = height;
        return this;
    }

    public StyleConfig setPrimaryColor(int color) {
        primaryColor = color;
        return this;
    }

    public StyleConfig setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public StyleConfig setTextColor(int color) {
        textColor = color;
        return this;
    }

    public StyleConfig setSecondaryColor(int color) {
        secondaryColor = color;
        return this;
    }
}
