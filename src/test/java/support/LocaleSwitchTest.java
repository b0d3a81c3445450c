/*
 * Runs with a French device configuration and checks LocaleUtil's language switch. While the
 * setting provider returns false, wrap() keeps the device language; once it returns true and
 * notifyLanguageChanged is called, wrapped contexts are English. Screen attaches through wrap()
 * and records recreate() instead of rebuilding, so the test can see onResume asking a screen
 * opened before the switch to recreate. tearDown removes the provider so other tests don't inherit
 * it.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import locale.LocaleUtil;

/** The language setting: English when the app's own language is on, else the device's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class LocaleSwitchTest {
    /**
     * Read by the provider lambda on every call, so flipping it changes the setting without
     * installing a new provider.
     */
    private boolean english;

    /** Attaches as BaseActivity does. */
    public static class Screen extends AppCompatActivity {
        boolean recreated;

        @Override
        protected void attachBaseContext(Context newBase) {
            super.attachBaseContext(LocaleUtil.wrap(newBase));
        }

        /**
         * Only sets the flag and keeps the activity, so the same instance can be checked
         * afterwards.
         */
        @Override
        public void recreate() {
            recreated = true;
        }
    }

    @After
    public void tearDown() {
        LocaleUtil.setSettingProvider(null);
    }

    @Test
    public void switchingTheSettingChangesTheWrappedLocaleAndRebuildsOpenScreens() {
        LocaleUtil.setSettingProvider(() -> english);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("fr", locale(LocaleUtil.wrap(app)));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("fr", locale(screen));
        // onCreate then onResume with no change in between must not recreate.
        LocaleUtil.onCreate(screen, null);
        LocaleUtil.onResume(screen);
        assertFalse(screen.recreated);

        english = true;
        LocaleUtil.notifyLanguageChanged(app);
        assertEquals("en", locale(LocaleUtil.wrap(app)));
        LocaleUtil.onResume(screen);
        assertTrue(screen.recreated);
        Screen next = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("en", locale(next));
    }

    /**
     * The language code of the configuration's first locale.
     */
    private static String locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
