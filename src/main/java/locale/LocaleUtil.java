package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's language. A {@link SettingProvider} (installed by App from the settings) says whether
 * the app's own language, English, is chosen; otherwise the app follows the system language.
 * Activities are wrapped with the chosen locale when they attach, and an activity that was built
 * with another locale than the chosen one is recreated when it resumes.
 */
public final class LocaleUtil {
    /** The language the app offers besides the system one. */
    public static final Locale CUSTOM_LOCALE = Locale.ENGLISH;

    public interface SettingProvider {
        /** True when the app's own language is chosen instead of the system's. */
        boolean isEnabled();
    }

    private static volatile SettingProvider settingProvider;
    private static volatile Locale chosenLocale;
    private static final Map<Activity, Locale> builtWith = new WeakHashMap<>();

    private LocaleUtil() {
    }

    public static void setSettingProvider(SettingProvider provider) {
        settingProvider = provider;
        chosenLocale = null;
    }

    /** The locale the app shows its texts and numbers in. */
    public static Locale getLocale() {
        Locale locale = chosenLocale;
        if (locale == null) {
            SettingProvider provider = settingProvider;
            locale = provider != null && provider.isEnabled() ? CUSTOM_LOCALE : getSystemLocale();
            chosenLocale = locale;
        }
        return locale;
    }

    /** The device's language, whatever the app has chosen. */
    public static Locale getSystemLocale() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /** A context whose resources use the chosen locale (for attachBaseContext). */
    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        setLocale(config, getLocale());
        return base.createConfigurationContext(config);
    }

    /** A copy of the configuration with the chosen locale in it. */
    public static Configuration updateConfiguration(Context context, Configuration newConfig) {
        Configuration config = new Configuration(newConfig);
        setLocale(config, getLocale());
        return config;
    }

    /**
     * The system configuration changed (e.g. the device language): the choice is read again and
     * put back into the app's resources.
     */
    public static void onConfigurationChanged(Context app, Configuration newConfig) {
        chosenLocale = null;
        apply(app, getLocale());
    }

    /** Applies the chosen locale to a screen being created and remembers it. */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Locale locale = getLocale();
        apply(activity, locale);
        synchronized (builtWith) {
            builtWith.put(activity, locale);
        }
    }

    /** A screen built with another language than the chosen one is built again. */
    public static void onResume(Activity activity) {
        Locale built;
        synchronized (builtWith) {
            built = builtWith.get(activity);
        }
        if (built != null && !built.equals(getLocale())) {
            activity.recreate();
        }
    }

    public static void onDestroy(Activity activity) {
        synchronized (builtWith) {
            builtWith.remove(activity);
        }
    }

    /** The language setting changed: the choice is read again from the provider. */
    public static void notifyLanguageChanged(Context context) {
        chosenLocale = null;
    }

    /**
     * Puts a locale (null: the chosen one) into the resources of the app and of the given context,
     * so texts loaded after this call are in that language. The given context is marked as built
     * with it.
     */
    public static void applyLanguage(Context context, Locale locale) {
        Locale target = locale != null ? locale : getLocale();
        apply(context.getApplicationContext(), target);
        apply(context, target);
        if (context instanceof Activity) {
            synchronized (builtWith) {
                builtWith.put((Activity) context, target);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }
    }
}
