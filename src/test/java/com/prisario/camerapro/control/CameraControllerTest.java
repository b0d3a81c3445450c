/*
 * Tests the voice shutter of the shared CameraController. A Robolectric AudioRecord source feeds a
 * square wave of chosen amplitude to the controller, which is attached to a test activity and
 * started. The main looper is pumped until the shutter fires or 600 ms pass. The static levelDb
 * and thresholdDb helpers are also checked directly. Because the controller is a singleton,
 * tearDown stops it and clears the fake source between tests.
 */
package com.prisario.camerapro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import app.camera.CameraPreferences;

import com.lb.library.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** Voice control: the microphone level against the sensitivity fires the screen's shutter. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    /**
     * Activity built by Robolectric that counts voice-shutter callbacks in shots.
     */
    public static class Screen extends Activity implements CameraController.VoiceShutterListener {
        int shots;

        @Override
        public void onVoiceShutter() {
            shots++;
        }
    }

    /**
     * getInstance returns one shared controller, so any state left from one test would carry into
     * the next unless tearDown resets it.
     */
    private final CameraController controller = CameraController.getInstance();

    @After
    public void tearDown() {
        controller.stop();
        // Clears the fake microphone so a later AudioRecord does not keep reading this test's
        // tone.
        ShadowAudioRecord.clearSource();
    }

    /** Listens for a while to a microphone that hears a tone of the given amplitude. */
    private int shotsFor(final short amplitude, String sensitivity) {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Each read fills the buffer with +amplitude and −amplitude in turn, so every sample has
        // the same magnitude. The 5 ms sleep keeps the reading thread from spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                SystemClock.sleep(5);
                return size;
            }
        });
        controller.attach(screen);
        // The sensitivity is set after attach and before start.
        CameraPreferences.getInstance().setVoiceControlSensitivity(sensitivity);
        controller.start();
        // Polls for up to 600 ms of wall time and idles the main looper on each pass so callbacks
        // posted from the recording thread run. The loop ends early at the first shot.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end && screen.shots == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        controller.stop();
        // Idling after stop runs any callback still queued before the count is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.shots;
    }

    @Test
    public void aLoudSampleFiresTheShutterAndAQuietOneDoesNot() {
        // 300 of 32767 is about −41 dBFS and stays silent at sensitivity "0", while 20000, about
        // −4 dBFS, fires the shutter.
        assertEquals(0, shotsFor((short) 300, "0"));
        assertTrue(shotsFor((short) 20000, "0") > 0);
    }

    @Test
    public void higherSensitivityHearsQuieterSounds() {
        // 3000 of 32767 is about -21 dBFS: above the threshold at sensitivity 1, below it at -1.
        short[] tone = new short[100];
        java.util.Arrays.fill(tone, (short) 3000);
        // levelDb takes the samples and how many of them to use; a constant 3000 has the same
        // magnitude as the alternating tone.
        double level = CameraController.levelDb(tone, tone.length);
        assertTrue(level > CameraController.thresholdDb("1"));
        assertTrue(level < CameraController.thresholdDb("-1"));
        // A sensitivity that is not a number gives the same threshold as "0", and "9" gives the
        // same as "3", so values above 3 are held at 3.
        assertEquals(CameraController.thresholdDb("0"), CameraController.thresholdDb("junk"), 0);
        assertEquals(CameraController.thresholdDb("3"), CameraController.thresholdDb("9"), 0);
    }
}
