package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.view.View;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.pro.ProModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.camera.DeviceCaptureSessionShadow;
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
        Modes.dragToEnd(activity.findViewById(R.id.exposure_time_select_view));
        // ISO panel: dragged to the highest ISO it offers (3200).
        activity.findViewById(R.id.btn_iso).performClick();
        Launch.advance(300);
        Modes.dragToEnd(activity.findViewById(R.id.iso_select_view));

        int before = DeviceCaptureSessionShadow.captures.size();
        Thread.sleep(600);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue(Launch.waitFor(() -> DeviceCaptureSessionShadow.captures.size() > before));
        CaptureRequest request = Modes.lastCapture();
        assertEquals(Integer.valueOf(3200), request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(Long.valueOf(1_000_000_000L), request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
    }
}
