package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.timelapse.TimeLapseModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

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
        // The time-lapse interval setting: one frame every 2 s.
        CameraPreferences.getInstance().setTimeLapseFrameInterval("2000");
        Modes.pick(activity, R.id.btn_time_lapse);
        assertTrue(activity.getCurrentModule() instanceof TimeLapseModule);

        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isVideoRecording()));
        java.lang.reflect.Field f = CameraManager.class.getDeclaredField("recorder");
        f.setAccessible(true);
        DeviceMediaRecorderShadow recorder = Shadow.extract((MediaRecorder) f.get(CameraManager.getInstance()));
        assertEquals(0.5, recorder.getCaptureRate(), 1e-9);
        String path = recorder.getOutputPath();
        Launch.advance(2000);
        Thread.sleep(1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> !CameraManager.getInstance().isVideoRecording()));
        assertTrue(path, new File(path).length() > 0);
    }
}
