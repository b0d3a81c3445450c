/*
 * Checks that the camera screen reads the microphone while it shows, lets go of it in the
 * background, and reads it again on return, where a loud sound takes a picture. Robolectric's
 * ShadowAudioRecord source provider acts as the microphone: it keeps each AudioRecord it is asked
 * for and counts every read. The test then drives the activities' lifecycle and the amplitude
 * while polling those two shared values.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import storage.StorageHelper;

/** The voice shutter holds the microphone only while the camera screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class VoiceShutterTest {
    @Rule
    public final TestRule phone = Launch.phone();
    /** The recorders that opened the phone's microphone, and how often it was read. */
    private final Set<AudioRecord> microphones = ConcurrentHashMap.newKeySet();
    private final AtomicInteger reads = new AtomicInteger();
    /** What the microphone hears: a quiet room until the user speaks. */
    private volatile short amplitude = 100;

    /**
     * Installs the fake microphone, grants RECORD_AUDIO and turns voice control on before any
     * activity starts, so the camera screen finds all three in place when it begins listening.
     */
    @Before
    public void phone() {
        ShadowAudioRecord.setSourceProvider(record -> {
            microphones.add(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    reads.incrementAndGet();
                    for (int i = 0; i < size; i++) {
                        // Fills the buffer with a square wave of alternating plus and minus
                        // amplitude: at 100 the peak stays low, and 20000 is the level the test
                        // raises it to for the shutter to fire.
                        buffer[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                    }
                    try {
                        // The short pause paces the reads so the counter grows steadily instead of
                        // spinning; an interrupt is passed on by setting the flag again.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
            };
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraPreferences.getInstance().setVoiceControlEnabled(true);
    }

    @After
    public void microphoneOff() {
        com.prisario.camerapro.control.CameraController.getInstance().stop();
        // The source provider is static Robolectric state, so it is cleared after the camera
        // controller stops.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void homeReleasesTheMicrophoneAndReturnListensAgain() throws Exception {
        ActivityController<? extends Activity> splash = Launch.launcher();
        Launch.grantRequested(splash.get());
        assertTrue(Launch.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null));
        ActivityController<? extends Activity> camera = Launch.next(splash.get());
        Launch.glSurfacesUp(camera.get());
        assertTrue("listening", Launch.waitFor(() -> reads.get() > 0));

        camera.pause().stop();
        // Every recorder ever opened must end uninitialized; the non-empty check keeps an empty
        // set from passing allMatch trivially.
        assertTrue("microphone released", Launch.waitFor(() -> !microphones.isEmpty() && microphones.stream()
                .allMatch(m -> m.getState() == AudioRecord.STATE_UNINITIALIZED)));
        int heard = reads.get();
        // With the count taken after release, 200 ms without a single read shows nothing keeps
        // reading in the background.
        Thread.sleep(200);
        assertEquals("nothing reads it in the background", heard, reads.get());

        camera.restart().resume();
        Launch.glSurfacesUp(camera.get());
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isPreviewing()));
        assertTrue("listening again", Launch.waitFor(() -> reads.get() > heard));
        File dir = new File(StorageHelper.getSaveDirectory());
        int before = ScreenTest.jpegs(dir).length;
        amplitude = 20000;
        assertTrue("the voice shutter fires", Launch.waitFor(() -> ScreenTest.jpegs(dir).length > before));
    }
}
