/*
 * Opens the real camera screen under Robolectric after granting camera, audio and media
 * permissions and initialising the CameraManager singleton. It then taps top-bar buttons and
 * drives the popup each one shows. openPopup clicks a button, drains the main looper and returns
 * the content view of the latest PopupWindow, so every check after it goes through that view or
 * through the shared CameraPreferences singleton. The tests assert both the stored preference and
 * what the screen or the camera shows for it. tearDown destroys the activity and clears process
 * state so the next test starts fresh.
 */
package setui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.PopupWindow;

import com.lb.library.ActivityTracker;
import com.lb.library.ApplicationHolder;
import com.prisario.camerapro.activity.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;
import media.hd.photo.selfie.camera.R;

/** The camera screen's quick popups (More, aspect ratio), opened from its top bar. */
@RunWith(RobolectricTestRunner.class)
public class CameraPopupsTest {
    /**
     * Toggles are compared against the value read just before each click, so they pass whichever
     * way the setting starts.
     */
    private final CameraPreferences prefs = CameraPreferences.getInstance();
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
        ActivityTracker.getInstance().setAppReady(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera screen is only started after this init succeeds; a false here stops the test
        // before any activity exists.
        assertTrue(CameraManager.getInstance().init(app));
    }

    private void start() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before start(), and then the lifecycle calls are
        // skipped.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Process state is cleared only after the activity is destroyed, and the looper is drained
        // so work posted during destroy runs before the next test.
        screen.Launch.forgetProcessState();
        idle();
    }

    @Test
    public void moreTogglesReachTheCameraScreen() {
        start();
        View content = openPopup(R.id.top_bar_more);
        boolean sound = prefs.isShutterEnabled();
        content.findViewById(R.id.more_sound).performClick();
        assertEquals(!sound, prefs.isShutterEnabled());
        boolean straighten = prefs.isStraightenEnabled();
        content.findViewById(R.id.more_straighten).performClick();
        assertEquals(!straighten, prefs.isStraightenEnabled());
        boolean reduction = prefs.isCameraReductionEnabled();
        content.findViewById(R.id.more_reduction).performClick();
        assertEquals(!reduction, prefs.isCameraReductionEnabled());

        // These three are checked as turning on, not as flipping, so they rely on vignette, blur
        // and review picture being off at the start.
        content.findViewById(R.id.more_vignette).performClick();
        assertTrue(prefs.isVignetteEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vignette_seekbar).getVisibility());
        content.findViewById(R.id.more_blur).performClick();
        assertTrue(prefs.isBlurEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blur_view).getVisibility());
        content.findViewById(R.id.more_review_picture).performClick();
        assertTrue(prefs.isReviewPicture());
        assertTrue(activity.isReviewPicture());

        // Grid first reveals line_layout inside the same popup content; only then is the 3-line
        // choice tapped and checked as line type 3.
        content.findViewById(R.id.more_grid).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.line_layout).getVisibility());
        content.findViewById(R.id.line_3_view).performClick();
        assertEquals(3, prefs.getLineType());
    }

    @Test
    public void aspectRatioPopupChangesThePreviewRatio() {
        start();
        View content = openPopup(R.id.top_bar_resolution);
        content.findViewById(R.id.rate_16_9).performClick();
        idle();
        CameraManager camera = CameraManager.getInstance();
        // The stored back-camera photo size and the camera's picture size must both be exactly
        // 1600x900, while the preview only has to match the ratio within 0.01, e.g. 1920x1080
        // gives 1.7778 against 1.7778.
        assertEquals(new Size(1600, 900), prefs.getPhotoSize(camera.getBackCameraId(), false));
        assertEquals(new Size(1600, 900), camera.getPictureSize());
        Size preview = camera.getPreviewSize();
        assertEquals(16f / 9f, preview.getWidth() / (float) preview.getHeight(), 0.01f);
    }

    @Test
    public void videoResolutionPopupSetsTheVideoSize() {
        // Both are set before start() so the screen reads them as it is created and opens in video
        // mode.
        prefs.setSavePreviousMode(true);
        prefs.setModuleName("VIDEO");
        start();
        String back = CameraManager.getInstance().getBackCameraId();
        // 720p is asserted as the starting size before the popup is touched, so the 1080p check
        // below proves a change.
        assertEquals(new Size(1280, 720), prefs.getVideoSize(back));
        View content = openPopup(R.id.top_bar_resolution);
        content.findViewById(R.id.resolution_1080p).performClick();
        idle();
        // The 1080p button holds the widest 1080-high size the camera records.
        assertEquals(new Size(1920, 1080), prefs.getVideoSize(back));
    }

    /**
     * Fails at once if the button is missing or no showing popup follows; the popup is the
     * application shadow's latest one, so it must be the window this click opened.
     */
    private View openPopup(int buttonId) {
        View button = activity.findViewById(buttonId);
        assertNotNull(button);
        button.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Runs every task queued on the paused main looper; clicks that post work need this before
     * their effects can be asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
