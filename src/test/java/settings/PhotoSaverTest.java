/*
 * Saves one solid-blue JPEG twice through PhotoSaver.saveJpeg, with this test registered as a
 * @Subscribe receiver. With the date stamp off, the file must hold the input bytes unchanged and
 * one AlbumChangedEvent must arrive. With it on, light pixels must appear in the lower-right area
 * while the top-left stays blue.
 */
package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.camera.CameraPreferences;
import app.camera.PhotoSaver;
import app.dispatch.MainThreadDispatcher;
import bus.Subscribe;
import event.AlbumChangedEvent;

/** Saving a capture: untouched bytes without stamps, a drawn date stamp when it is on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSaverTest {
    /**
     * A uniform blue 320×240 picture, so any light pixel after saving can only come from the
     * stamp.
     */
    private static byte[] blueJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Counts album events delivered to onDataChanged while this test is registered.
     */
    private int albumChanges;

    @Subscribe
    public void onDataChanged(AlbumChangedEvent event) {
        albumChanges++;
    }

    @Test
    public void dateStampIsDrawnOnlyWhenTheSettingIsOn() throws Exception {
        byte[] jpeg = blueJpeg();
        CameraPreferences prefs = CameraPreferences.getInstance();
        // The camera screen reloads its gallery thumbnail when told the album changed.
        MainThreadDispatcher.getInstance().register(this);

        prefs.setWriteDateWatermark(false);
        String plain = PhotoSaver.saveJpeg(jpeg, null, 0, false, null, 320, 240, 1_700_000_000_000L, null, null);
        assertNotNull(plain);
        assertArrayEquals(jpeg, Files.readAllBytes(new File(plain).toPath()));
        // The album event is posted to the main looper and counted only after idle; unregistering
        // before the second save keeps the count at exactly one.
        shadowOf(Looper.getMainLooper()).idle();
        MainThreadDispatcher.getInstance().unregister(this);
        assertEquals(1, albumChanges);

        prefs.setWriteDateWatermark(true);
        prefs.setStampTextSize(30);
        String stamped = PhotoSaver.saveJpeg(jpeg, null, 0, false, null, 320, 240, 1_700_000_000_000L, null, null);
        assertNotNull(stamped);
        byte[] savedBytes = Files.readAllBytes(new File(stamped).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(savedBytes, 0, savedBytes.length);
        assertEquals(320, saved.getWidth());
        int light = 0;
        // Scans x 160–319 by y 180–239, the right half of the bottom quarter: 160 × 60 = 9600
        // pixels, more than 50 of which must have red above 160, which pure blue lacks.
        for (int x = 160; x < 320; x++) {
            for (int y = 180; y < 240; y++) {
                if (Color.red(saved.getPixel(x, y)) > 160) {
                    light++;
                }
            }
        }
        assertTrue("white stamp pixels in the bottom-right corner: " + light, light > 50);
        // A spot far from the stamp keeps red under 60, so the stamp did not cover the whole
        // picture.
        assertTrue(Color.red(saved.getPixel(10, 10)) < 60);
    }
}
