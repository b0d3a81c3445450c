package modes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.prisario.camerapro.activity.CameraActivity;

import org.robolectric.android.controller.ActivityController;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

/** Brings the app up from the launcher to the camera screen and picks modes as a user does. */
public final class Modes {

    private Modes() {
    }

    /** The camera screen, reached from the launcher with permissions granted. */
    static CameraActivity camera() throws Exception {
        ActivityController<? extends Activity> splash = Launch.launcher();
        Launch.grantRequested(splash.get());
        final Activity s = splash.get();
        Launch.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        CameraActivity activity = (CameraActivity) Launch.next(s).get();
        Launch.waitFor(() -> activity.getCurrentModule() != null);
        // The phone's storage has 4 GB free (the video modes check for room before recording).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(storage.StorageHelper.getStorageRoot(), 1 << 20, 1 << 20, 1 << 20);
        return activity;
    }

    /** Taps the top bar's mode button, then the mode's tile in the picker. */
    public static void pick(CameraActivity activity, int tile) {
        View more = activity.findViewById(R.id.top_bar_module_more);
        more.performClick();
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        content.findViewById(tile).performClick();
        Launch.waitFor(() -> true);
        Launch.advance(500);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Shutter to start, two seconds, shutter to stop (the mode's recording state); the path recorded to. */
    static String record(CameraActivity activity, java.util.function.BooleanSupplier recording) throws Exception {
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(recording));
        Launch.advance(2000);
        // The app debounces taps by the wall clock: the user taps again a second later.
        Thread.sleep(1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> !recording.getAsBoolean()));
        return host.camera.DeviceMediaRecorderShadow.lastRecording.getOutputPath();
    }

    /** Drags a pro/night value bar to its far end with a finger, then lets it draw (it reports its pick when drawn). */
    static void dragToEnd(View bar) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x0 = bar.getWidth() * 0.3f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x0 + bar.getWidth() * i / 5f, y, 0));
        }
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(b));
    }

    /**
     * Taps a pro/night value bar with a finger at {@code x} (its ticks and AUTO icon sit at 64% of
     * its height), lets the pick settle on the nearest tick, then lets the bar draw.
     */
    static void tapBar(View bar, float x) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() * 0.64f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Launch.advance(300);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(b));
    }

    /** Taps the shutter a moment after the last tap (the app debounces by the wall clock) and returns the capture it sends. */
    static android.hardware.camera2.CaptureRequest shoot(CameraActivity activity) throws InterruptedException {
        int before = host.camera.DeviceCaptureSessionShadow.captures.size();
        Thread.sleep(600);
        activity.findViewById(R.id.shutter_btn).performClick();
        org.junit.Assert.assertTrue("captured", Launch.waitFor(() -> host.camera.DeviceCaptureSessionShadow.captures.size() > before));
        return lastCapture();
    }

    /** Presses back until the photo mode shows (a first press closes an open panel). */
    static void backToPhoto(CameraActivity activity) {
        for (int i = 0; i < 3 && !(activity.getCurrentModule() instanceof com.prisario.camerapro.module.photo.PhotoModule); i++) {
            activity.onBackPressed();
            Launch.advance(500);
        }
        org.junit.Assert.assertTrue(activity.getCurrentModule() instanceof com.prisario.camerapro.module.photo.PhotoModule);
        Launch.glSurfacesUp(activity);
        Launch.waitFor(() -> cameraPackage.CameraManager.getInstance().isPreviewing());
    }

    /** The last still capture the app sent to the camera. */
    static android.hardware.camera2.CaptureRequest lastCapture() {
        java.util.List<android.hardware.camera2.CaptureRequest> c = host.camera.DeviceCaptureSessionShadow.captures;
        synchronized (host.camera.DeviceCaptureSessionShadow.class) {
            return c.isEmpty() ? null : c.get(c.size() - 1);
        }
    }
}
