/*
 * Picks the time-lapse mode, opens its interval bar with the speed button and drags the bar to its
 * end. The test then checks that the stored frame interval is the last entry of the interval
 * entry-values array. It records and checks that the recorder's capture rate is 1000 divided by
 * that interval, so the interval is read as milliseconds per frame. For example, an interval of
 * 2000 would give 0.5 frames per second.
 */
package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.timelapse.TimeLapseModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import host.camera.DeviceMediaRecorderShadow;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeLapseModeTest {

    @Test
    public void recordsOneFramePerChosenInterval() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_time_lapse);
        assertTrue(activity.getCurrentModule() instanceof TimeLapseModule);
        // The speed button shows the interval bar; the user drags it to the longest interval.
        activity.findViewById(R.id.time_lapse_speed_btn).performClick();
        Launch.advance(300);
        Modes.dragToEnd(activity.findViewById(R.id.time_lapse_seek_bar));
        Launch.advance(300);
        // The last entry is taken as the longest, so the expected value holds only while the entry
        // values stay numeric and in ascending order.
        String[] intervals = activity.getResources().getStringArray(R.array.pref_video_time_lapse_frame_interval_entryvalues);
        int longest = Integer.parseInt(intervals[intervals.length - 1]);
        assertEquals(String.valueOf(longest), CameraPreferences.getInstance().getTimeLapseFrameInterval());
        // The sleep uses real time, not the app clock, giving work on other threads a chance to
        // finish before recording starts.
        Thread.sleep(900);

        // The state probe here is CameraManager's isVideoRecording rather than a module method.
        String path = Modes.record(activity, CameraManager.getInstance()::isVideoRecording);
        // The capture rate is a double, so it is compared with a 1e-9 tolerance against 1000.0 /
        // longest.
        assertEquals(1000.0 / longest, DeviceMediaRecorderShadow.lastRecording.getCaptureRate(), 1e-9);
        assertTrue(path, new File(path).length() > 0);
    }
}
