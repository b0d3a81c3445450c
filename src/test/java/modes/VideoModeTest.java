/*
 * Covers the plain video mode in two tests. The first records with the shutter and checks that the
 * result is a non-empty .mp4 placed directly in the save directory. The second picks 1080p from
 * the resolution popup in the top bar, records, and checks the width and height the recorder
 * shadow was given. Both tests get the file path and the recording's start and stop from
 * Modes.record, with the module's isRecording as its probe.
 */
package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.video.VideoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cameraPackage.CameraManager;
import host.camera.DeviceMediaRecorderShadow;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoModeTest {

    @Test
    public void shutterRecordsAFileAtTheChosenPath() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_video);
        assertTrue(activity.getCurrentModule() instanceof VideoModule);
        VideoModule module = (VideoModule) activity.getCurrentModule();

        String path = Modes.record(activity, module::isRecording);
        File file = new File(path);
        assertTrue(path, file.length() > 0);
        // The extension is checked on the path string, so the container is judged by the file name
        // only.
        assertTrue(path.endsWith(".mp4"));
        // The file's parent must equal the absolute save directory, so a file saved in a subfolder
        // would fail this check.
        assertEquals(new File(storage.StorageHelper.getSaveDirectory()).getAbsolutePath(), file.getParent());
    }

    @Test
    public void the1080pButtonRecordsFullHd() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_video);
        VideoModule module = (VideoModule) activity.getCurrentModule();
        // The resolution button opens a popup window, and the latest popup's content view is where
        // the 1080p option is found.
        activity.findViewById(R.id.top_bar_resolution).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.resolution_1080p).performClick();
        // The app clock is advanced and then real time passes, so both the posted main-thread work
        // and work on other threads can apply the new resolution before recording.
        Launch.advance(500);
        Thread.sleep(1000);
        // The returned path is not needed here; only the recorder's settings are checked.
        Modes.record(activity, module::isRecording);
        // The camera records 1920x1080 and 1440x1080: 1080p is the widest.
        DeviceMediaRecorderShadow recording = DeviceMediaRecorderShadow.lastRecording;
        assertEquals(1920, recording.getVideoWidth());
        assertEquals(1080, recording.getVideoHeight());
    }
}
