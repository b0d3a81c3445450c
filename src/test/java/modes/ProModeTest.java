package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.view.View;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.pro.ProModule;
import com.prisario.camerapro.views.ViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cameraPackage.CameraManager;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProModeTest {

    @Test
    public void panelsOpenAndShutterSendsTheChosenIsoAndExposureTime() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_pro_mode);
        assertTrue(activity.getCurrentModule() instanceof ProModule);

        // Each of the six buttons opens its panel.
        int[][] panels = {{R.id.btn_ev, R.id.ev_function_view}, {R.id.btn_af, R.id.af_function_view},
                {R.id.btn_scene_mode, R.id.scene_mode_function_view}, {R.id.btn_awb, R.id.awb_function_view},
                {R.id.btn_iso, R.id.iso_function_view}, {R.id.btn_exposure_time, R.id.exposure_time_function_view}};
        for (int[] p : panels) {
            activity.findViewById(p[0]).performClick();
            Launch.advance(300);
            View panel = activity.findViewById(p[1]);
            assertNotNull(activity.getResources().getResourceEntryName(p[1]), panel);
            assertEquals(View.VISIBLE, panel.getVisibility());
        }
        // Exposure time panel (open last): dragged to the longest time the back camera offers (1 s).
        View timeBar = activity.findViewById(R.id.exposure_time_select_view);
        Modes.dragToEnd(timeBar);
        // Scene panel: Sports.
        activity.findViewById(R.id.btn_scene_mode).performClick();
        Launch.advance(300);
        activity.findViewById(R.id.scene_sports_btn).performClick();
        // ISO panel: dragged to the highest ISO it offers (3200).
        activity.findViewById(R.id.btn_iso).performClick();
        Launch.advance(300);
        View isoBar = activity.findViewById(R.id.iso_select_view);
        Modes.dragToEnd(isoBar);

        CaptureRequest request = Modes.shoot(activity);
        assertEquals(Integer.valueOf(3200), request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(Long.valueOf(1_000_000_000L), request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));

        // Time back to AUTO (the icon left of the scale), ISO 400 (midway along the scale of
        // 50 ... 3200, which starts past the 42 dp icon and ends 16 dp from the edge): manual ISO 400.
        float dp = activity.getResources().getDisplayMetrics().density;
        activity.findViewById(R.id.btn_exposure_time).performClick();
        Launch.advance(300);
        Modes.tapBar(timeBar, 29 * dp);
        activity.findViewById(R.id.btn_iso).performClick();
        Launch.advance(300);
        Modes.tapBar(isoBar, (isoBar.getWidth() + 42 * dp) / 2);
        request = Modes.shoot(activity);
        assertEquals(Integer.valueOf(400), request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_OFF), request.get(CaptureRequest.CONTROL_AE_MODE));
        // ISO back to AUTO: automatic exposure.
        Modes.tapBar(isoBar, 29 * dp);
        assertNotEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_OFF), Modes.shoot(activity).get(CaptureRequest.CONTROL_AE_MODE));

        // Back to photo: no scene any more.
        Modes.backToPhoto(activity);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_MODE_AUTO), Modes.shoot(activity).get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void afterCameraSwitchesWithAPanelOpenATapOnThePreviewFocuses() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_pro_mode);
        activity.findViewById(R.id.btn_iso).performClick();
        Launch.advance(300);
        // to the front camera (it has a fixed focus) and back
        for (boolean front : new boolean[]{true, false}) {
            activity.findViewById(R.id.camera_switch_btn).performClick();
            assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isFrontCamera() == front && CameraManager.getInstance().isPreviewing()));
            Launch.advance(300);
        }

        View preview = activity.findViewById(R.id.gesture_view);
        ViewTouch.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertTrue(Launch.waitFor(() -> CameraManager.getInstance().isFocusLocked()));
    }
}
