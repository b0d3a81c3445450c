/*
 * Drives a SensorHelper with accelerometer readings sent through Robolectric's ShadowSensorManager
 * and records what its listener hears: the level value, the orientation for the saved picture and
 * the rotation for the icons.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import app.camera.SensorHelper;

/** Tilt for the camera screen: orientation as the JPEG needs it, icons turned back, the level. */
@RunWith(RobolectricTestRunner.class)
public class SensorTest {
    /**
     * Callbacks in order of arrival, next to the latest level value taken from index 1.
     */
    private final List<String> heard = new ArrayList<>();
    private float horizon;

    @Test
    public void turningTheDeviceRightGivesOrientation90AndTurnsTheIconsBack() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow manager before the helper is built and resumed,
        // so a sensor of that type is there to be found.
        shadow.addSensor(accelerometer);
        SensorHelper helper = new SensorHelper(app);
        helper.setListener(new SensorHelper.SensorHelperListener() {
            @Override
            public void onLevelChanged(float[] values) {
                horizon = values[1];
            }

            @Override
            public void onUIRotate(int rotate) {
                heard.add("ui " + rotate);
            }

            @Override
            public void onOrientationChanged(int orientation) {
                heard.add("orientation " + orientation);
            }
        });
        helper.resume();

        // Held upright, tilted 10 degrees clockwise: orientation 0 (the first reading is told),
        // horizon at -10.
        send(shadow, accelerometer, -1.70f, 9.65f, 0f);
        // atan(1.70 / 9.65) is about 10 degrees and the vector's length about 9.8, close to
        // gravity, so the level reads about -10 within the 0.5 tolerance.
        assertEquals(-10f, horizon, 0.5f);
        assertEquals(List.of("orientation 0"), heard);
        // Turned right onto its side (top edge to the right): gravity along -x.
        send(shadow, accelerometer, -9.8f, 0f, 0f);
        // Gravity along -x brings orientation 90 and then UI rotation 270, the icons turned the
        // opposite way; the upright first reading told no UI rotation.
        assertEquals(List.of("orientation 0", "orientation 90", "ui 270"), heard);
        assertEquals(90, helper.getLastOrientation());
        assertEquals(270, helper.getUiRotation());
        helper.pause();
    }

    private static void send(ShadowSensorManager shadow, Sensor sensor, float x, float y, float z) {
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build());
    }
}
