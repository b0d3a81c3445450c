/*
 * Walks night mode through the real screen. It comes up from the launcher, picks night in the mode
 * picker and drags the ISO and exposure-time bars to their far ends with a finger. It then reads
 * the capture request the app sent to the capture-session shadow. Afterwards it returns to photo
 * mode and checks that automatic exposure is back. Native graphics are needed because the bars
 * report their pick when drawn.
 */
package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.view.View;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.night.NightModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeTest {

    @Test
    public void shutterSendsTheChosenIsoAndExposureTime() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_night);
        assertTrue(activity.getCurrentModule() instanceof NightModule);

        // ISO bar: dragged to the highest ISO the back camera offers (3200).
        activity.findViewById(R.id.iso_btn).performClick();
        // Lets the ISO bar open before it is dragged; the same wait is used for the exposure bar.
        Launch.advance(300);
        Modes.dragToEnd(activity.findViewById(R.id.iso_select_view));
        // Exposure bar: dragged to the longest time the camera offers (1 s).
        activity.findViewById(R.id.exposure_time_btn).performClick();
        Launch.advance(300);
        Modes.dragToEnd(activity.findViewById(R.id.exposure_time_select_view));

        CaptureRequest request = Modes.shoot(activity);
        assertNotNull(request);
        // The highest ISO is sent unchanged; 1_000_000_000 ns is the one-second exposure.
        assertEquals(Integer.valueOf(3200), request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(Long.valueOf(1_000_000_000L), request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        // In camera2 the manual sensitivity and exposure time take effect only with auto-exposure
        // off, so the request must carry CONTROL_AE_MODE_OFF.
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_OFF), request.get(CaptureRequest.CONTROL_AE_MODE));

        // Back to photo: its picture is exposed automatically again.
        Modes.backToPhoto(activity);
        // Photo mode must not keep night mode's manual exposure.
        assertNotEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_OFF), Modes.shoot(activity).get(CaptureRequest.CONTROL_AE_MODE));
    }
}
