package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Size;

import com.lb.library.ApplicationHolder;
import com.prisario.camerapro.entity.SettingChangedValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPreferences;
import app.camera.SettingsSnapshot;

/** CameraPreferences as the one settings class the screens and modules share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    private CameraPreferences prefs;

    @Before
    public void setUp() throws InterruptedException {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        prefs = CameraPreferences.getInstance();
        // The manifest's App starts in the background and its camera init fills unset sizes of
        // cameras 0 and 1: wait until this test's start has done so (the stored settings are new
        // for each test, unlike the static ready flag).
        long deadline = System.currentTimeMillis() + 10_000;
        while ((prefs.getVideoSize("0") == null || prefs.getVideoSize("1") == null)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void photoSizeFromThePopupReadsBack() {
        // Camera "9": one the start does not fill. The settings screen stores 4:3, then 16:9;
        // 4:3 is remembered for its bucket.
        prefs.setPhotoSize(4000, 3000, "9", false);
        prefs.setPhotoSize(1920, 1080, "9", false);
        assertEquals(new Size(1920, 1080), prefs.getPhotoSize("9", false));
        // The ratio popup picks 4:3 with useLastSize: the remembered size wins.
        prefs.setPhotoSize(1440, 1080, "9", true);
        assertEquals(new Size(4000, 3000), prefs.getPhotoSize("9", false));
    }

    @Test
    public void versionZeroDropsBothStoredVideoSizes() {
        SharedPreferences raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences("media.hd.photo.selfie.camera_preferences", Context.MODE_PRIVATE);
        raw.edit().putInt("pref_local_version_key", 0).putString("VIDEO_SIZE_KEY0", "176x144")
                .putString("VIDEO_SIZE_KEY1", "176x144").commit();
        prefs.load();
        // App's start, on its own thread, may write the default sizes again at any time; the
        // stored (non-default) ones must be gone.
        assertFalse(new Size(176, 144).equals(prefs.getVideoSize("0")));
        assertFalse(new Size(176, 144).equals(prefs.getVideoSize("1")));
        assertEquals(2, raw.getInt("pref_local_version_key", -1));
    }

    @Test
    public void holdShutterChoiceReachesTheCameraScreenAsShutterZoomChanged() {
        prefs.setHoldShutterButtonFunction(true);
        SettingsSnapshot snapshot = new SettingsSnapshot();
        // HoldShutterDialog's row 1 (burst); CameraActivity and PhotoUI read the same setting.
        prefs.setHoldShutterButtonFunction(false);
        Intent result = snapshot.createChangedIntent();
        SettingChangedValues values = result.getParcelableExtra("SETTING_CHANGED_VALUE");
        assertTrue(values.shutterZoomChanged);
        assertFalse(values.languageChanged);
        assertFalse(prefs.isHoldShutterButtonFunction());
    }
}
