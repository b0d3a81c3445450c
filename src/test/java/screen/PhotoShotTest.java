package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.camerapro.activity.CameraActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import host.media.DeviceSpeakerShadow;
import media.hd.photo.selfie.camera.R;
import storage.StorageHelper;

/** A shot from the photo screen: saved the way the phone was held, with the sounds set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {host.media.DeviceMediaScannerShadow.class, DeviceSpeakerShadow.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoShotTest {
    @Rule
    public final TestRule phone = Launch.phone();
    private final CameraPreferences prefs = CameraPreferences.getInstance();
    private Sensor accelerometer;

    @Before
    public void phone() {
        // The phone's accelerometer tells the app how it is held.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
    }

    @Test
    public void aPhotoIsSavedUprightAsThePhoneWasHeld() throws Exception {
        CameraActivity activity = ScreenTest.openCameraScreen();
        hold(0f, 9.8f);
        File photo = shoot(activity);
        // The sensor's landscape pixels, with the turn that shows them upright.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        assertEquals(1600, bounds.outWidth);
        assertEquals(1200, bounds.outHeight);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, orientation(photo));

        // Front camera (sensor at 270), the phone turned right: its turn is taken away.
        Thread.sleep(500);
        activity.findViewById(R.id.camera_switch_btn).performClick();
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isFrontCamera() && CameraManager.getInstance().isPreviewing()));
        hold(-9.8f, 0f);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_180, orientation(shoot(activity)));
    }

    @Test
    public void shotsCountdownAndFocusSoundAsTheirSettingsSay() throws Exception {
        CameraActivity activity = ScreenTest.openCameraScreen();
        shoot(activity);
        assertTrue(Launch.waitFor(() -> DeviceSpeakerShadow.playCount(R.raw.shutter) == 1));

        // A timed burst of three clicks three times, without the shutter sound.
        prefs.setTimeBurstEnabled(true);
        prefs.setTimeBurstCount(3);
        prefs.setTimeBurstInterval(0);
        Thread.sleep(600);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> DeviceSpeakerShadow.playCount(R.raw.camera_click_burst) == 3));
        prefs.setTimeBurstEnabled(false);

        // The More popup's sound switch turns the shutter sound off.
        activity.findViewById(R.id.top_bar_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_sound).performClick();
        shoot(activity);
        Launch.advance(500);
        assertEquals(1, DeviceSpeakerShadow.playCount(R.raw.shutter));

        // The 3 s timer beeps at 3, 2 and 1.
        activity.findViewById(R.id.top_bar_timer).performClick();
        shoot(activity);
        assertTrue(Launch.waitFor(() -> DeviceSpeakerShadow.playCount(R.raw.beep_once) == 3));

        // A tap focuses; the lens locking sounds once the focus sound is on.
        View preview = activity.findViewById(R.id.gesture_view);
        com.prisario.camerapro.views.ViewTouch.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        Launch.advance(500);
        assertEquals(0, DeviceSpeakerShadow.playCount(R.raw.focus_complete));
        prefs.setFocusSound(true);
        com.prisario.camerapro.views.ViewTouch.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertTrue(Launch.waitFor(() -> DeviceSpeakerShadow.playCount(R.raw.focus_complete) == 1));
    }

    /** Presses the shutter and waits for the new picture (a second apart: files are named to the second). */
    public static File shoot(CameraActivity activity) throws InterruptedException {
        Thread.sleep(1100);
        File dir = new File(StorageHelper.getSaveDirectory());
        int before = ScreenTest.jpegs(dir).length;
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("picture saved", Launch.waitFor(() -> ScreenTest.savedJpegs(dir).length > before));
        File newest = null;
        for (File f : ScreenTest.savedJpegs(dir)) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    private static int orientation(File photo) throws Exception {
        return new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }

    /** Gravity along the phone's x and y axes (upright: 0, 9.8). */
    private void hold(float x, float y) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, y, 0f}).setTimestamp(System.nanoTime()).build());
        Launch.advance(100);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
