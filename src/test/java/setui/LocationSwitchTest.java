package setui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.lb.library.ActivityTracker;
import com.lb.library.ApplicationHolder;
import com.prisario.camerapro.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

/** The settings screen's location switches (GPS tag, location stamp) and the phone's location setting. */
@RunWith(RobolectricTestRunner.class)
public class LocationSwitchTest {
    private final CameraPreferences prefs = CameraPreferences.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
        ActivityTracker.getInstance().setAppReady(true);
        assertTrue(CameraManager.getInstance().init(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void forgetProcessState() {
        Launch.forgetProcessState();
    }

    @Test
    public void aLocationSwitchStaysOffWhileLocationIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(Launch.waitFor(() -> settings.findViewById(R.id.setting_gps_tag_item) != null));
        CompoundButton gpsTag = settings.findViewById(R.id.setting_gps_tag_item);
        CompoundButton stamp = settings.findViewById(R.id.setting_location_stamp_item);
        assertNotNull(stamp);

        press(gpsTag);
        press(stamp);
        assertFalse(gpsTag.isChecked());
        assertFalse(stamp.isChecked());
        assertFalse(prefs.isRecordLocationEnabled(app));
        assertFalse(prefs.isWriteLocationWatermark());

        // With the phone's location on, the permission granted is enough.
        shadowOf(location).setLocationEnabled(true);
        press(gpsTag);
        assertTrue(gpsTag.isChecked());
        assertTrue(prefs.isRecordLocationEnabled(app));
    }

    private static void press(View toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
