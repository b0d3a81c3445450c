package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lb.library.ActivityTracker;
import com.prisario.camerapro.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPreferences;
import locale.LocaleUtil;

/** The manifest's App starts as Android starts it: settings, background start, locale provider. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void backgroundStartEndsWithTheAppReady() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Settings were loaded by onCreate: the stored version is the current one.
        assertEquals(2, app.getSharedPreferences("media.hd.photo.selfie.camera_preferences", Context.MODE_PRIVATE)
                .getInt("pref_local_version_key", -1));

        // Let the start Robolectric began end (its camera init stores the default video sizes),
        // then start again from "not ready", so the flag seen below comes from that start.
        long started = System.currentTimeMillis() + 10_000;
        while ((CameraPreferences.getInstance().getVideoSize("0") == null
                || CameraPreferences.getInstance().getVideoSize("1") == null) && System.currentTimeMillis() < started) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ActivityTracker.getInstance().setAppReady(false);
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!ActivityTracker.getInstance().isAppReady() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ActivityTracker.getInstance().isAppReady());
        assertTrue(App.screenWidth > 0 && App.screenHeight > 0);

        // The locale provider App installs answers from the settings screen's language switch.
        CameraPreferences.getInstance().setUseEnglish(true);
        LocaleUtil.notifyLanguageChanged(app);
        assertEquals(LocaleUtil.CUSTOM_LOCALE, LocaleUtil.getLocale());
        CameraPreferences.getInstance().setUseEnglish(false);
        LocaleUtil.notifyLanguageChanged(app);
        assertEquals(LocaleUtil.getSystemLocale(), LocaleUtil.getLocale());
    }
}
