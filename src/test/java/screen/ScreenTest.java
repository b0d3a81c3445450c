/*
 * Drives the camera app from its launcher entry through Robolectric. openCameraScreen walks from
 * the splash, through the permission grant, to CameraActivity with its GL surfaces up and its
 * preview running. The other screen tests call it, along with jpegs, savedJpegs and inMediaStore,
 * to find pictures on disk and in the media scan record. The tests here check the opening module
 * and camera, the shutter's file name and scan, the review screen's share and save, the camera
 * switch, the volume key setting, the idle timeout and each mode tile. Which camera is open and
 * whether it previews are read from the CameraManager singleton.
 */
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
@org.robolectric.annotation.Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class ScreenTest {

    @org.junit.Rule
    public final org.junit.rules.TestRule phone = Launch.phone();

    /** Launcher, permissions allowed, the camera screen up with its camera open. */
    public static CameraActivity openCameraScreen() throws Exception {
        // The launcher's activity must be the splash, and it must have asked for permissions
        // before they are granted.
        ActivityController<? extends Activity> splash = Launch.launcher();
        assertTrue(splash.get() instanceof SplashActivity);
        assertNotNull("the splash asks for permissions", shadowOf(splash.get()).getLastRequestedPermission());
        // Answers the splash's permission request, after which the splash goes on to start the
        // camera screen.
        Launch.grantRequested(splash.get());
        final Activity s = splash.get();
        // Polls until the splash has asked to start the next activity.
        assertTrue(Launch.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null));
        // The activity the splash asked for is brought up; it has to be CameraActivity.
        Activity next = Launch.next(s).get();
        assertTrue(next instanceof CameraActivity);
        // The GL surfaces are brought up first. The wait then polls CameraManager until the
        // preview runs, so callers can press the shutter at once.
        Launch.glSurfacesUp(next);
        assertTrue("camera previewing", Launch.waitFor(() -> CameraManager.getInstance().isPreviewing()));
        return (CameraActivity) next;
    }

    @Test
    public void splashAsksPermissionsThenOpensPhotoModeWithTheBackCamera() throws Exception {
        CameraActivity activity = openCameraScreen();
        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
        // On opening, the back camera's ID is the one in use.
        assertEquals(CameraManager.getInstance().getBackCameraId(), CameraManager.getInstance().getCameraId());
        assertNotNull(activity.findViewById(R.id.gl_surface_view));
    }

    @Test
    public void shutterSavesAJpegNamedByTheFormatterAndShowsItsThumbnail() throws Exception {
        CameraActivity activity = openCameraScreen();
        File dir = new File(StorageHelper.getSaveDirectory());
        activity.findViewById(R.id.shutter_btn).performClick();
        // Exactly one file must appear, since the folder starts with no JPEG. Saving runs off the
        // click, hence the wait.
        assertTrue("picture saved", Launch.waitFor(() -> jpegs(dir).length == 1));
        File jpeg = jpegs(dir)[0];
        // The name is IMG_ followed by groups of eight, six and three digits separated by
        // underscores, ending in .jpg.
        assertTrue(jpeg.getName(), jpeg.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // The picture is also handed to the media scanner, which can happen after the file
        // appears.
        assertTrue(Launch.waitFor(() -> inMediaStore(jpeg)));
        ImageView gallery = activity.findViewById(R.id.gallery_btn);
        // The gallery button's thumbnail is set some time after the save, so it is polled.
        assertTrue("thumbnail", Launch.waitFor(() -> gallery.getDrawable() != null));
    }

    public static File[] jpegs(File dir) {
        // listFiles returns null when the folder is missing or unreadable; an empty array is
        // returned then. The suffix match is case-sensitive, so .JPG is not counted.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    /** The pictures in the folder that are written whole: the app has handed them to the media scanner. */
    static File[] savedJpegs(File dir) {
        // A file that exists but is not yet scanned is left out, so this count can lag behind
        // jpegs.
        return java.util.Arrays.stream(jpegs(dir)).filter(ScreenTest::inMediaStore).toArray(File[]::new);
    }

    /** Handed to the platform's media scanner, which adds it to MediaStore (Android 10 and later). */
    static boolean inMediaStore(File file) {
        // Reads the paths Robolectric's media scanner shadow recorded, matched by absolute path.
        return org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath());
    }

    @Test
    public void withReviewOnTheReviewScreenShowsThePictureSharesItAndItsSaveWritesIt() throws Exception {
        // Review is switched on before the screen opens, so the shutter leads to the review
        // screen.
        app.camera.CameraPreferences.getInstance().setReviewPicture(true);
        CameraActivity activity = openCameraScreen();
        File dir = new File(StorageHelper.getSaveDirectory());
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("review opened", Launch.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Activity review = Launch.next(activity).get();
        assertTrue(review instanceof com.prisario.camerapro.activity.ReviewPictureActivity);
        ImageView picture = review.findViewById(R.id.review_view);
        assertTrue("picture shown", Launch.waitFor(() -> picture.getDrawable() != null));
        // While the review shows the picture, nothing is in the save folder; the file is written
        // only when Save is pressed.
        assertEquals(0, jpegs(dir).length);
        // Share: a chooser to send the picture, handed over as a MediaStore entry holding a JPEG.
        review.findViewById(R.id.share_btn).performClick();
        // getNextStartedActivity takes the intent off the queue, unlike the peeks used elsewhere.
        android.content.Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        android.net.Uri shared = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // Decoding the shared URI to a non-null bitmap shows that it holds image data.
        try (java.io.InputStream in = review.getContentResolver().openInputStream(shared)) {
            assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }
        review.findViewById(R.id.save_btn).performClick();
        assertTrue("saved", Launch.waitFor(() -> jpegs(dir).length == 1));
    }

    @Test
    public void cameraSwitchGivesTheFrontCamera() throws Exception {
        CameraActivity activity = openCameraScreen();
        activity.findViewById(R.id.camera_switch_btn).performClick();
        // The front camera's ID is read once, then compared on each poll.
        String front = CameraManager.getInstance().getFrontCameraId();
        // Both conditions are needed: the ID can change before the preview has restarted.
        assertTrue(Launch.waitFor(() -> front.equals(CameraManager.getInstance().getCameraId()) && CameraManager.getInstance().isPreviewing()));
        assertTrue(CameraManager.getInstance().isFrontCamera());
    }

    @Test
    public void volumeKeyTakesAPictureWhenThatSettingIsOn() throws Exception {
        CameraActivity activity = openCameraScreen();
        File dir = new File(StorageHelper.getSaveDirectory());
        android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
        android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        // Two seconds pass with the setting at its default, and no picture may appear.
        Launch.advance(2000);
        assertEquals("setting off: no picture", 0, jpegs(dir).length);
        // The setting is changed in preferences while the screen stays open; the next key press
        // must act on it.
        app.camera.CameraPreferences.getInstance().setVolumeKeyControl(true);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertTrue(Launch.waitFor(() -> jpegs(dir).length == 1));
    }

    @Test
    public void after300sIdleTheSleepScreenOpens() throws Exception {
        CameraActivity activity = openCameraScreen();
        // At 299 s nothing has been started. Two more seconds make 301 s, past the 300 s mark,
        // when SleepActivity must be next.
        Launch.advance(299_000);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        Launch.advance(2_000);
        android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.prisario.camerapro.activity.SleepActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachModeOfTheModePickerOpensAndBackReturnsToPhoto() throws Exception {
        CameraActivity activity = openCameraScreen();
        // Each row pairs a mode tile's view ID with the module class it must open.
        Object[][] tiles = {
                {R.id.btn_video, com.prisario.camerapro.module.video.VideoModule.class},
                {R.id.btn_short_video, com.prisario.camerapro.module.shortvideo.ShortVideoModule.class},
                {R.id.btn_time_lapse, com.prisario.camerapro.module.timelapse.TimeLapseModule.class},
                {R.id.btn_pro_mode, com.prisario.camerapro.module.pro.ProModule.class},
                {R.id.btn_night, com.prisario.camerapro.module.night.NightModule.class},
                {R.id.btn_panorama, com.prisario.camerapro.module.pano.WideAnglePanoramaController.class}};
        for (Object[] tile : tiles) {
            modes.Modes.pick(activity, (Integer) tile[0]);
            Class<?> expected = (Class<?>) tile[1];
            assertTrue(expected.getSimpleName(), Launch.waitFor(() -> expected.isInstance(activity.getCurrentModule())));
            // The new module's GL surfaces are brought up before back is pressed.
            Launch.glSurfacesUp(activity);
            // back closes what the mode shows first (time-lapse: its speed bar), then leaves it
            for (int i = 0; i < 3 && !(activity.getCurrentModule() instanceof PhotoModule); i++) {
                activity.onBackPressed();
                // Half a second between presses lets each one take effect before the loop checks
                // the module again.
                Launch.advance(500);
            }
            assertTrue("back to photo from " + expected.getSimpleName(),
                    Launch.waitFor(() -> activity.getCurrentModule() instanceof PhotoModule));
            // Photo mode's surfaces are brought up again before the next tile is picked.
            Launch.glSurfacesUp(activity);
        }
    }
}
