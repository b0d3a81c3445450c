package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;
import cameraPackage.CameraCallback;
import cameraPackage.CameraManager;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import media.hd.photo.selfie.camera.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import screen.Launch;

/**
 * Classes of the first commit's older version joined where the app has a place for them, each
 * doing its job on the photo screen: the old ui/ExposureSeekBar as the exposure bar, the old
 * ui/FaceView as the overlay's face frames.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedViewsTest {

    @After
    public void forgetThisRunsApp() throws Exception {
        // the camera screen hands the location helper (a singleton) this test's application
        java.lang.reflect.Field context = LocationPermissionHelper.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(LocationPermissionHelper.getInstance(), null);
    }

    private static CameraActivity openPhotoScreen() throws Exception {
        ActivityController<? extends Activity> splash = Launch.launcher();
        Launch.grantRequested(splash.get());
        final Activity s = splash.get();
        assertTrue(Launch.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null));
        return (CameraActivity) Launch.next(s).get();
    }

    @Test
    public void draggingTheExposureBarSetsTheCompensation() throws Exception {
        CameraActivity activity = openPhotoScreen();
        ExposureSeekBar bar = activity.findViewById(R.id.exposure_seek_bar);
        assertNotNull(bar);
        // the bar takes the opened camera's range, 10 units a step
        assertTrue(Launch.waitFor(() -> bar.getMax() == 240));
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 60);

        drag(bar, 0, 599);
        assertEquals(12, CameraManager.getInstance().getExposureCompensation());
        assertFalse(bar.isThemeColor());

        drag(bar, 599, 300);
        assertEquals(0, CameraManager.getInstance().getExposureCompensation());
        // step 0 shows in the theme colour until half a second after the finger lifts
        assertTrue(bar.isThemeColor());
        Launch.advance(600);
        assertFalse(bar.isThemeColor());
    }

    private static void drag(View bar, float fromX, float toX) {
        send(bar, MotionEvent.ACTION_DOWN, fromX);
        send(bar, MotionEvent.ACTION_MOVE, toX);
        send(bar, MotionEvent.ACTION_UP, toX);
    }

    private static void send(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 30, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void facesTheCameraFindsAreFramedOnThePhotoScreen() throws Exception {
        CameraActivity activity = openPhotoScreen();
        CameraOverlayView overlay = activity.findViewById(R.id.gesture_view);
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().getCameraParams() != null && overlay.getWidth() > 0));
        CameraPreferences.getInstance().setFaceDetection(true);

        // the camera layer's callback, as the preview's capture results call it
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("cameraCallback");
        field.setAccessible(true);
        CameraCallback callback = (CameraCallback) field.get(CameraManager.getInstance());
        Rect array = CameraManager.getInstance().getCameraParams().getActiveArray();
        Face face = new Face(new Rect(array.centerX() - 200, array.centerY() - 200, array.centerX() + 200, array.centerY() + 200), 90);
        callback.onFaceDetected(new Face[]{face});
        Launch.advance(20);
        assertEquals(1, overlay.getFaceRects().size());
        assertTrue(overlay.getFaceRects().get(0).contains(overlay.getWidth() / 2f, overlay.getHeight() / 2f));
    }
}
