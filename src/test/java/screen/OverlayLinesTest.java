/*
 * Checks what the camera preview's overlay view draws: a level line that follows the
 * accelerometer, and the lines of two grid types. Each test opens the camera screen, feeds it an
 * accelerometer reading or taps through the More popup, then renders the overlay into a bitmap and
 * counts pixels whose alpha is above zero. The sensors are registered in the @Before method, so
 * they are already on the SensorManager when a test opens the screen.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import media.hd.photo.selfie.camera.R;

/** The lines drawn over the preview: the level line and the grid types. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayLinesTest {
    @Rule
    public final TestRule phone = Launch.phone();
    /**
     * Kept so that tilt() sends its readings from the same sensor instance that was added to the
     * manager.
     */
    private Sensor accelerometer;

    @Before
    public void phone() {
        // The settings screen offers Level on a phone with an accelerometer and a compass.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        // The magnetic field sensor is only added; no test here sends it readings.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @Test
    public void levelOffOnTheSettingsScreenHidesTheLevelLine() throws Exception {
        CameraActivity camera = ScreenTest.openCameraScreen();
        View overlay = camera.findViewById(R.id.gesture_view);
        // A tilt comes before the first drawing so that the line reflects a live reading. A level
        // line drawn here shows that the zero count at the end comes from the setting, not from an
        // overlay that never draws.
        tilt();
        assertTrue("level line", drawnPixels(overlay) > 0);

        camera.findViewById(R.id.setting_btn).performClick();
        // Polls until the click has asked to start another activity; the intent is only peeked, so
        // it stays queued.
        assertTrue(Launch.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null));
        Intent request = shadowOf(camera).peekNextStartedActivity();
        // Robolectric does not start the requested activity itself, so the settings screen is
        // built from the captured intent and taken through setup.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        // The level item is waited for, since it need not exist as soon as setup returns.
        assertTrue(Launch.waitFor(() -> settings.findViewById(R.id.setting_level_spirit) != null));
        // The screen is titled as what it is.
        assertEquals("Settings", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        View level = settings.findViewById(R.id.setting_level_spirit);
        // The click is wrapped in a pressed state, as a finger's press would be.
        level.setPressed(true);
        level.performClick();
        level.setPressed(false);
        settings.onBackPressed();
        // Robolectric does not return the result by itself. The settings screen's result code and
        // intent are handed back, so the camera gets them as it would on returning.
        shadowOf(camera).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Gives the camera time to apply the changed setting before the next reading.
        Launch.advance(100);

        tilt();
        assertEquals("no level line", 0, drawnPixels(overlay));
    }

    @Test
    public void twoGridTypesDrawDifferently() throws Exception {
        CameraActivity camera = ScreenTest.openCameraScreen();
        View overlay = camera.findViewById(R.id.gesture_view);
        // The popup is reopened for each call, thirds first, then diagonals, and each bitmap is
        // kept for comparison.
        Bitmap thirds = drawWithGrid(camera, overlay, R.id.line_1_view);
        Bitmap diagonals = drawWithGrid(camera, overlay, R.id.line_5_view);
        // thirds: a vertical line a third of the way across; diagonals: none there, but one through the centre
        int w = overlay.getWidth();
        int h = overlay.getHeight();
        // With a width of 1080, Math.round(360f) is 360 and columns 358 to 362 are checked at a
        // quarter of the height.
        assertTrue(column(thirds, Math.round(w / 3f), h / 4) > 0);
        assertEquals(0, column(diagonals, Math.round(w / 3f), h / 4));
        assertTrue(column(diagonals, w / 2, h / 2) > 0);
        // sameAs also compares pixels, so the two grid types must differ somewhere beyond the
        // sampled columns.
        assertFalse(thirds.sameAs(diagonals));
    }

    /** Chooses a line type in the More popup's grid panel and draws the preview's overlay. */
    private static Bitmap drawWithGrid(CameraActivity camera, View overlay, int lineView) {
        camera.findViewById(R.id.top_bar_more).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.more_grid).performClick();
        popup.findViewById(lineView).performClick();
        // The popup is closed before drawing; the next call opens a fresh one from the More
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Launch.advance(100);
        return draw(overlay);
    }

    /** Opaque pixels in column x around row y (two pixels either way, for anti-aliasing). */
    private static int column(Bitmap b, int x, int y) {
        int count = 0;
        // Five columns from x-2 to x+2 on one row, so the count is 0 to 5; x must be at least 2
        // and below width-2, or getPixel throws.
        for (int dx = -2; dx <= 2; dx++) {
            if (Color.alpha(b.getPixel(x + dx, y)) > 0) {
                count++;
            }
        }
        return count;
    }

    private static int drawnPixels(View overlay) {
        Bitmap b = draw(overlay);
        int count = 0;
        // Every second row and column is sampled, a quarter of the pixels: a 1080x1920 overlay
        // gives 540x960 samples.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Bitmap draw(View overlay) {
        // ARGB_8888 starts fully transparent, so only pixels the overlay paints have alpha above
        // zero. A view that is not laid out has zero size, and createBitmap throws on it.
        Bitmap b = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(b));
        return b;
    }

    /** The phone held upright, turned 10 degrees clockwise. */
    private void tilt() {
        // x -1.70 and y 9.65 give a magnitude of about 9.80, one g, and atan(1.70/9.65) is about
        // 10 degrees.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{-1.70f, 9.65f, 0f}).setTimestamp(System.nanoTime()).build());
        // Time passes so that the reading can be handled before anything is drawn.
        Launch.advance(100);
    }

    private static SensorManager sensors() {
        // The shadow of this manager holds the added sensors and delivers events to the listeners
        // registered on it.
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
