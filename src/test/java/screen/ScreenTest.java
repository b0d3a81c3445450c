package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SplashActivity;
import com.prisario.camerapro.module.photo.PhotoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cameraPackage.CameraManager;
import media.hd.photo.selfie.camera.R;
import storage.StorageHelper;

/** The camera screen as a user meets it, from the launcher (device stand-in: back "0", front "1"). */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /** Launcher, permissions allowed, the camera screen up with its camera open. */
    static CameraActivity openCameraScreen() throws Exception {
        ActivityController<? extends Activity> splash = Launch.launcher();
        assertTrue(splash.get() instanceof SplashActivity);
        assertNotNull("the splash asks for permissions", shadowOf(splash.get()).getLastRequestedPermission());
        Launch.grantRequested(splash.get());
        final Activity s = splash.get();
        assertTrue(Launch.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null));
        Activity next = Launch.next(s).get();
        assertTrue(next instanceof CameraActivity);
        Launch.glSurfacesUp(next);
        assertTrue("camera previewing", Launch.waitFor(() -> CameraManager.getInstance().isPreviewing()));
        return (CameraActivity) next;
    }

    @Test
    public void splashAsksPermissionsThenOpensPhotoModeWithTheBackCamera() throws Exception {
        CameraActivity activity = openCameraScreen();
        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
        assertEquals(CameraManager.getInstance().getBackCameraId(), CameraManager.getInstance().getCameraId());
        assertNotNull(activity.findViewById(R.id.gl_surface_view));
    }

    @Test
    public void shutterSavesAJpegNamedByTheFormatterAndShowsItsThumbnail() throws Exception {
        CameraActivity activity = openCameraScreen();
        File dir = new File(StorageHelper.getSaveDirectory());
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("picture saved", Launch.waitFor(() -> jpegs(dir).length == 1));
        File jpeg = jpegs(dir)[0];
        assertTrue(jpeg.getName(), jpeg.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(Launch.waitFor(() -> inMediaStore(jpeg)));
        ImageView gallery = activity.findViewById(R.id.gallery_btn);
        assertTrue("thumbnail", Launch.waitFor(() -> gallery.getDrawable() != null));
    }

    static File[] jpegs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    /** Handed to the platform's media scanner, which adds it to MediaStore (Android 10 and later). */
    static boolean inMediaStore(File file) {
        return org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath());
    }
}
