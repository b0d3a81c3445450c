/*
 * Checks that the short-video mode, once picked with the microphone permission granted, records a
 * non-empty file straight into the app's save directory and that the gallery button then shows a
 * thumbnail. A fake MediaStore is installed before the camera screen opens. Modes.record drives
 * the recording, uses the module's isRecording as its state probe and returns the file's path. The
 * assertions then check that file's size, its folder and the gallery button's drawable.
 */
package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.shortvideo.ShortVideoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortVideoModeTest {

    @Test
    public void shutterRecordsAFileAtTheChosenPathShownOnTheGalleryButton() throws Exception {
        // The phone's MediaStore, which the app enters the video into.
        host.media.MediaStoreProvider.install();
        CameraActivity activity = Modes.camera();
        // The user has allowed the microphone (the mode asks for it before its first recording).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Modes.pick(activity, R.id.btn_short_video);
        assertTrue(activity.getCurrentModule() instanceof ShortVideoModule);
        ShortVideoModule module = (ShortVideoModule) activity.getCurrentModule();

        String path = Modes.record(activity, module::isRecording);
        File file = new File(path);
        // The path is the failure message, so a failing run names the file; File.length() is 0 for
        // a missing file as well as an empty one.
        assertTrue(path, file.length() > 0);
        // The parent folder is compared as an absolute path string, so the file must sit directly
        // in the save directory, not in a subfolder.
        assertEquals(new File(storage.StorageHelper.getSaveDirectory()).getAbsolutePath(), file.getParent());
        android.widget.ImageView gallery = activity.findViewById(R.id.gallery_btn);
        // The thumbnail appears asynchronously, so waitFor keeps running the main looper for up to
        // about 10 s until the button has a drawable.
        assertTrue("thumbnail", Launch.waitFor(() -> gallery.getDrawable() != null));
    }
}
