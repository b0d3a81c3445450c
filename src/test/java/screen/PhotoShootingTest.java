package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.camerapro.activity.CameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import host.camera.DeviceCaptureSessionShadow;
import host.device.DeviceVibratorShadow;
import media.hd.photo.selfie.camera.R;
import storage.StorageHelper;

/** Shooting on the photo screen from the launcher: bursts, the front camera's flash, GPS tag, vibration, auto level. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class PhotoShootingTest {
    @Rule
    public final TestRule phone = Launch.phone();
    private final File dir = new File(StorageHelper.getSaveDirectory());

    @org.junit.Before
    public void frames() {
        // A frame takes its time on the app's clock as on a phone, instead of moving the clock on
        // (a burst that updates its counter each picture would otherwise run its course at once).
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void holdingTheShutterBurstsUntilTheFingerLiftsEachStillInItsOwnFile() throws Exception {
        // "Hold shutter button to": burst shot; the floating shutter is the one that shows.
        CameraPreferences.getInstance().setHoldShutterButtonFunction(false);
        CameraActivity activity = ScreenTest.openCameraScreen();
        View shutter = activity.findViewById(R.id.floating_shutter_button);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        TextView counter = activity.findViewById(R.id.burst_count_text);

        long down = SystemClock.uptimeMillis();
        touch(shutter, down, MotionEvent.ACTION_DOWN);
        hold(1000);
        assertEquals(View.VISIBLE, counter.getVisibility());
        int counted = Integer.parseInt(counter.getText().toString());
        assertTrue("stills while held: " + counted, counted >= 2);
        touch(shutter, down, MotionEvent.ACTION_UP);

        assertTrue(Launch.waitFor(() -> ScreenTest.jpegs(dir).length == counted));
        hold(1000);
        assertEquals("no still after the finger lifted", counted, ScreenTest.jpegs(dir).length);
        assertEquals(View.GONE, counter.getVisibility());
        for (File jpeg : ScreenTest.jpegs(dir)) {
            assertTrue(Launch.waitFor(() -> ScreenTest.inMediaStore(jpeg)));
        }
    }

    @Test
    public void aTimedBurstCountsDownToEachStillAndKeepsEachInItsOwnFile() throws Exception {
        CameraActivity activity = ScreenTest.openCameraScreen();
        CameraPreferences.getInstance().setTimeBurstCount(3);
        CameraPreferences.getInstance().setTimeBurstInterval(1);
        switchInSettings(activity, R.id.setting_timed_burst_item);
        TextView countdown = activity.findViewById(R.id.timed_burst_count_time_view);
        assertEquals(View.VISIBLE, countdown.getVisibility());

        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> "1s".equals(countdown.getText().toString())));
        assertTrue(Launch.waitFor(() -> ScreenTest.jpegs(dir).length == 3));
        assertTrue("countdown cleared, controls back", Launch.waitFor(() -> countdown.getText().length() == 0
                && activity.getCameraBtnLayout().getVisibility() == View.VISIBLE));
    }

    @Test
    public void theFrontCamerasFlashCyclesAndLightsTheScreenBeforeAShotInTheDark() throws Exception {
        Sensor light = addSensor(Sensor.TYPE_LIGHT);
        CameraActivity activity = ScreenTest.openCameraScreen();
        activity.findViewById(R.id.camera_switch_btn).performClick();
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isFrontCamera() && CameraManager.getInstance().isPreviewing()));
        hold(200); // the controls are set up for the front camera after it opens

        // The front camera has no flash unit: its button cycles on, off and auto (the start).
        View flash = activity.findViewById(R.id.top_bar_flash);
        for (int text : new int[]{R.string.camera_flashmode_on, R.string.camera_flashmode_off, R.string.camera_flashmode_auto}) {
            flash.performClick();
            assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
        }

        // In the dark with auto, the screen lights up white before the shot and goes out after.
        sense(light, 2f);
        int captures = DeviceCaptureSessionShadow.captures.size();
        activity.findViewById(R.id.shutter_btn).performClick();
        FrameLayout screen = activity.findViewById(R.id.module_content_layout).findViewById(R.id.frame_layout);
        Drawable lit = screen.getForeground();
        assertTrue(lit instanceof ColorDrawable && ((ColorDrawable) lit).getColor() == Color.WHITE);
        assertEquals("no shot yet", captures, DeviceCaptureSessionShadow.captures.size());
        assertTrue(Launch.waitFor(() -> ScreenTest.jpegs(dir).length == 1));
        assertNull(screen.getForeground());
    }

    @Test
    public void withTheGpsTagOnThePhotoCarriesTheLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CameraPreferences.getInstance().setRecordLocation(true);
        CameraActivity activity = ScreenTest.openCameraScreen();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.858222);
        here.setLongitude(-2.2945);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        Launch.advance(50);

        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> ScreenTest.savedJpegs(dir).length == 1));
        double[] latLong = new ExifInterface(ScreenTest.jpegs(dir)[0].getAbsolutePath()).getLatLong();
        assertEquals(48.858222, latLong[0], 1e-5);
        assertEquals(-2.2945, latLong[1], 1e-5);
    }

    @Test
    @Config(shadows = DeviceVibratorShadow.class)
    public void vibrationFeedbackOnFromAnEarlierRunVibratesTheShutter() throws Exception {
        CameraPreferences.getInstance().setVibrationFeedback(true);
        CameraActivity activity = ScreenTest.openCameraScreen();
        DeviceVibratorShadow.played.clear();
        activity.findViewById(R.id.shutter_btn).performClick();
        assertEquals(List.of(HapticFeedbackConstants.VIRTUAL_KEY), DeviceVibratorShadow.played);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAutoLevelOnAPhotoTakenTilted12DegreesIsSavedLevelAndCroppedInPhotoAndProMode() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        CameraPreferences.getInstance().setAutoLevel(true);
        // The level line is off: auto level still follows the tilt.
        CameraPreferences.getInstance().setLevelSpirit(false);
        CameraActivity activity = ScreenTest.openCameraScreen();
        // The phone held upright, turned 12 degrees clockwise.
        double tilt = Math.toRadians(12);
        float[] tilted = {(float) (-9.8 * Math.sin(tilt)), (float) (9.8 * Math.cos(tilt)), 0f};
        sense(accelerometer, tilted);
        // The back camera's sensor is turned 90 degrees: it sees the level horizon across its
        // picture's height (-90), and the tilt turns it 12 degrees further counterclockwise.
        DeviceCaptureSessionShadow.horizon = -102f;

        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> ScreenTest.savedJpegs(dir).length == 1));
        Bitmap photo = BitmapFactory.decodeFile(ScreenTest.jpegs(dir)[0].getAbsolutePath());
        // cropped to the level frame of the 1600x1200 shot: about 0.8 of each side, no empty corner
        assertEquals(0.8, photo.getWidth() / 1600.0, 0.05);
        assertEquals(0.8, photo.getHeight() / 1200.0, 0.05);
        assertTrue(Color.red(photo.getPixel(1, 1)) > 100);
        // level: the horizon runs straight along the picture's height, as the sensor sees it upright
        int h = photo.getHeight();
        assertEquals(darkX(photo, h / 6), darkX(photo, h * 5 / 6), 6);

        // In pro mode, held as still (the next reading), the shot is straightened too.
        modes.Modes.pick(activity, R.id.btn_pro_mode);
        sense(accelerometer, tilted);
        Thread.sleep(1100);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> ScreenTest.savedJpegs(dir).length == 2));
        for (File f : ScreenTest.jpegs(dir)) {
            assertEquals(f.getName(), 0.8, BitmapFactory.decodeFile(f.getAbsolutePath()).getWidth() / 1600.0, 0.05);
        }
    }

    /** The user opens the settings from the camera screen, taps a switch there (a finger's press) and goes back. */
    private static void switchInSettings(CameraActivity camera, int switchId) throws Exception {
        camera.findViewById(R.id.setting_btn).performClick();
        assertTrue(Launch.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null));
        Intent request = shadowOf(camera).peekNextStartedActivity();
        Activity settings = Launch.next(camera).get();
        assertTrue(Launch.waitFor(() -> settings.findViewById(switchId) != null));
        View toggle = settings.findViewById(switchId);
        long down = SystemClock.uptimeMillis();
        touch(toggle, down, MotionEvent.ACTION_DOWN);
        touch(toggle, down, MotionEvent.ACTION_UP);
        Launch.advance(20);
        settings.onBackPressed();
        shadowOf(camera).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Launch.advance(20);
    }

    /** The middle of the dark pixels across one row of the picture. */
    private static float darkX(Bitmap photo, int y) {
        float sum = 0;
        int count = 0;
        for (int x = 0; x < photo.getWidth(); x++) {
            if (Color.red(photo.getPixel(x, y)) < 60) {
                sum += x;
                count++;
            }
        }
        assertTrue("the horizon crosses row " + y, count > 0);
        return sum / count;
    }

    private static void touch(View view, long downTime, int action) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets this long pass on the app's clock, with the camera's and the saving threads running. */
    private static void hold(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Launch.advance(20);
            Thread.sleep(20);
        }
    }

    /** The phone has this sensor, as the camera screen finds it when it resumes. */
    private static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private static void sense(Sensor sensor, float... values) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values).setTimestamp(System.nanoTime()).build());
        Launch.advance(20);
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }
}
