package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.pano.WideAnglePanoramaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaModeTest {

    @Test
    public void shutterStartsThenStopsTheSweep() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_panorama);
        assertTrue(activity.getCurrentModule() instanceof WideAnglePanoramaController);
        Launch.advance(1000);
        // The screen's compositor hands the preview view its texture (Robolectric draws no
        // hardware layers, so the test plays that part).
        android.view.TextureView preview = activity.findViewById(R.id.gl_surface_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0),
                Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()));
        Launch.advance(1000);
        Thread.sleep(500);
        Launch.advance(500);

        View progress = activity.findViewById(R.id.pano_progress_bar);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("sweep started", Launch.waitFor(() -> progress.getVisibility() == View.VISIBLE));
        Launch.advance(1000);
        Thread.sleep(1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("sweep stopped", Launch.waitFor(() -> progress.getVisibility() != View.VISIBLE));
    }
}
