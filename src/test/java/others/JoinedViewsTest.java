package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.Face;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.camera.CameraPreferences;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.ViewTouch;
import host.camera.DeviceCameras;
import host.camera.DeviceCaptureSessionShadow;
import media.hd.photo.selfie.camera.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import screen.Launch;

/**
 * Classes of the first commit's older version joined where the app has a place for them, each
 * doing its job on the photo screen: the old ui/ExposureSeekBar as the exposure bar, the old
 * ui/FaceView as the overlay's face frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinedViewsTest {
    @Rule
    public final TestRule phone = Launch.phone();

    private static int compensation() {
        return DeviceCaptureSessionShadow.repeating.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    }

    @Test
    public void draggingTheExposureBarSetsTheCompensation() throws Exception {
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        ExposureSeekBar bar = activity.findViewById(R.id.exposure_seek_bar);
        assertNotNull(bar);
        // the bar takes the opened camera's range, 10 units a step
        assertTrue(Launch.waitFor(() -> bar.getMax() == 240));
        // A tap on the preview focuses there and shows the bar, as wide as the screen lays it out.
        View preview = activity.findViewById(R.id.gesture_view);
        ViewTouch.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertTrue(Launch.waitFor(() -> bar.isShown() && bar.getWidth() > 0));
        int end = bar.getWidth() - 1;

        drag(bar, 0, end);
        assertTrue(Launch.waitFor(() -> compensation() == 12));
        assertFalse(bar.isThemeColor());

        drag(bar, end, end / 2f);
        assertTrue(Launch.waitFor(() -> compensation() == 0));
        // step 0 shows in the theme colour until half a second after the finger lifts
        assertTrue(bar.isThemeColor());
        Launch.advance(600);
        assertFalse(bar.isThemeColor());
    }

    private static void drag(View bar, float fromX, float toX) {
        float y = bar.getHeight() / 2f;
        ViewTouch.send(bar, MotionEvent.ACTION_DOWN, fromX, y);
        ViewTouch.send(bar, MotionEvent.ACTION_MOVE, toX, y);
        ViewTouch.send(bar, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void facesTheCameraFindsAreFramedOnThePhotoScreen() throws Exception {
        CameraPreferences.getInstance().setFaceDetection(true);
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        View overlay = activity.findViewById(R.id.gesture_view);
        assertTrue(Launch.waitFor(() -> DeviceCaptureSessionShadow.repeating != null && overlay.getWidth() > 0));
        int frame = ContextCompat.getColor(activity, R.color.cameracolorPrimary);
        assertEquals(null, ViewTouch.drawn(overlay, frame));

        // a face in the middle of the back camera's sensor, seen in the next preview frame
        Rect array = DeviceCameras.BACK_ACTIVE_ARRAY;
        DeviceCaptureSessionShadow.faces = new Face[]{new Face(new Rect(array.centerX() - 200, array.centerY() - 200,
                array.centerX() + 200, array.centerY() + 200), 90)};
        DeviceCaptureSessionShadow.previewFrame();
        Launch.advance(20);
        Rect drawn = ViewTouch.drawn(overlay, frame);
        assertNotNull(drawn);
        assertTrue(drawn.toString(), Math.abs(drawn.centerX() - overlay.getWidth() / 2) < 3
                && Math.abs(drawn.centerY() - overlay.getHeight() / 2) < 3);
    }
}
