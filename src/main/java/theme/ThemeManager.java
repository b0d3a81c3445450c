package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lb.library.ApplicationHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import themes.NightThemeColors;

/**
 * Holds the current colours (the day or the night variant) and keeps the choice in preferences,
 * so the next start restores it. Views that implement {@link Themeable} register to be repainted
 * when the variant changes.
 */
public class ThemeManager {
    static final String PREFS = "theme_prefs";
    static final String KEY_NIGHT = "night_mode";

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<Themeable> listeners = new CopyOnWriteArrayList<>();
    private volatile NightThemeColors colors = new NightThemeColors();
    private volatile ThemeVariant current = colors.dayVariant();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the app's two colour sets. With restore, the variant saved by the last
     * {@link #setTheme(ThemeVariant)} is picked; without, the day variant.
     */
    public void setTheme(NightThemeColors nightThemeColors, boolean restore) {
        colors = nightThemeColors;
        boolean night = restore && prefs().getBoolean(KEY_NIGHT, false);
        current = night ? nightThemeColors.nightVariant() : nightThemeColors.dayVariant();
        notifyListeners();
    }

    /** Switches to the given variant, saves whether it is the night one and repaints listeners. */
    public void setTheme(ThemeVariant variant) {
        current = variant;
        prefs().edit().putBoolean(KEY_NIGHT, variant.isNight()).apply();
        notifyListeners();
    }

    public ThemeVariant getTheme() {
        return current;
    }

    public NightThemeColors getNightColors() {
        return colors;
    }

    public void addListener(Themeable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Themeable listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps a view in the current colours: it is painted when attached to a window and repainted
     * on every switch while attached.
     */
    public void bind(View view, final Themeable themeable) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                addListener(themeable);
                themeable.onThemeChanged(getTheme());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                removeListener(themeable);
            }
        });
    }

    private void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ThemeVariant theme = current;
                for (Themeable listener : listeners) {
                    listener.onThemeChanged(theme);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
