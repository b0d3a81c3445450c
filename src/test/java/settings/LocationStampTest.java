/*
 * Feeds a GPS fix to LocationPermissionHelper through Robolectric's location manager, then reads
 * WatermarkSettings' stamp text under two GPS formats and with an edited location, which replaces
 * the coordinates.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;
import app.camera.WatermarkSettings;

/** The location stamp's text: the device location in the chosen GPS format, an edited one first. */
@RunWith(RobolectricTestRunner.class)
public class LocationStampTest {
    @Test
    public void stampTextFollowsTheGpsFormatAndTheEditedLocationWins() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CameraPreferences prefs = CameraPreferences.getInstance();
        prefs.setEditLocation(null);
        LocationPermissionHelper helper = LocationPermissionHelper.getInstance();
        helper.stopLocation();
        // Stopping first and clearing the edited location start the test from no listener and no
        // override.
        helper.startLocation(true);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.858222);
        here.setLongitude(-2.2945);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        // Idling the main looper delivers the simulated fix to the listener.
        shadowOf(Looper.getMainLooper()).idle();

        prefs.setGpsFormat(1);
        // Format 1 gives signed decimal degrees to five places: 48.858222 becomes 48.85822 and
        // -2.2945 becomes -2.29450.
        assertEquals("48.85822, -2.29450", WatermarkSettings.getInstance().getText());
        prefs.setGpsFormat(2);
        // Format 2 gives degrees, minutes and seconds with a hemisphere letter: 0.858222 × 60 =
        // 51.493 minutes and 0.493 × 60 = 29.6 seconds, so 48°51'29.6"N; the negative longitude
        // turns into W.
        assertEquals("48°51'29.6\"N 2°17'40.2\"W", WatermarkSettings.getInstance().getText());

        prefs.setEditLocation("Eiffel Tower");
        assertEquals("Eiffel Tower", WatermarkSettings.getInstance().getText());
        // Updates stop and the edit and format are set back, so the shared singletons are not left
        // holding them.
        helper.stopLocation();
        prefs.setEditLocation(null);
        prefs.setGpsFormat(0);
    }
}
