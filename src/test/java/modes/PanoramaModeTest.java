/*
 * Records two panorama sweeps through the real screen and checks that feeding more preview frames
 * yields a wider stitched JPEG. It picks panorama mode and hands the preview view a surface
 * texture itself. Each sweep presses the shutter, pushes frames through the capture-session shadow
 * and presses the shutter again. It then waits for the result view to show and hide before reading
 * the new file's width from its header. The count of saved pictures must grow by one per sweep.
 */
package modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.pano.WideAnglePanoramaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaModeTest {

    @Test
    public void shutterStartsThenStopsTheSweepAndALongerSweepSavesAWiderPicture() throws Exception {
        CameraActivity activity = Modes.camera();
        Modes.pick(activity, R.id.btn_panorama);
        assertTrue(activity.getCurrentModule() instanceof WideAnglePanoramaController);
        // Gives the mode switch a second of looper time before the preview surface is handed over.
        Launch.advance(1000);
        // The screen's compositor hands the preview view its texture (Robolectric draws no
        // hardware layers, so the test plays that part).
        android.view.TextureView preview = activity.findViewById(R.id.gl_surface_view);
        // The texture is created with name 0, and the size is clamped to at least 1 because a view
        // not yet laid out reports 0.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()));
        Launch.advance(1000);
        // A real sleep lets work running off the main looper move on, which advancing the looper
        // clock alone does not do.
        Thread.sleep(500);
        Launch.advance(500);
        // A phone with no DCIM/Camera folder yet.
        File dir = new File(storage.StorageHelper.getSaveDirectory());
        // The folder must not exist yet, so the picture count starts from zero and the first save
        // creates it.
        assertFalse(dir.exists());

        int shortSweep = sweep(activity, 4);
        // A second of wall-clock time passes between the two sweeps before the shutter is pressed
        // again.
        Thread.sleep(1000);
        int longSweep = sweep(activity, 12);
        // Only the order of the two widths is asserted, not their values.
        assertTrue(shortSweep + " then " + longSweep, longSweep > shortSweep);
        assertEquals(2, pictures(dir).length);
    }

    /** Starts a sweep, lets the camera hand in {@code frames} frames, stops it; the saved JPEG's width. */
    private static int sweep(CameraActivity activity, int frames) throws Exception {
        File dir = new File(storage.StorageHelper.getSaveDirectory());
        // The count is taken before the sweep so the check afterwards expects exactly one more
        // file.
        int saved = pictures(dir).length;
        View progress = activity.findViewById(R.id.pano_progress_bar);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("sweep started", Launch.waitFor(() -> progress.getVisibility() == View.VISIBLE));
        cameraFrames(frames + 1);
        // Wall-clock time passes before the stop press, as with the gap between sweeps.
        Thread.sleep(1000);
        activity.findViewById(R.id.shutter_btn).performClick();
        assertTrue("sweep stopped", Launch.waitFor(() -> progress.getVisibility() != View.VISIBLE));
        // The stitched picture shows, then the preview again once it is saved.
        View result = activity.findViewById(R.id.pano_result_view);
        assertTrue("picture shown", Launch.waitFor(() -> result.getVisibility() == View.VISIBLE));
        // Waiting for visible first matters, because without it this check would already pass
        // before the result ever appeared.
        assertTrue("back to preview", Launch.waitFor(() -> result.getVisibility() != View.VISIBLE));
        assertEquals(saved + 1, pictures(dir).length);
        assertTrue(newest(dir).length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the header is read, so outWidth is filled while decodeFile
        // returns null and no pixels are decoded.
        BitmapFactory.decodeFile(newest(dir).getPath(), bounds);
        return bounds.outWidth;
    }

    /** The camera streams {@code n} preview frames into the preview's surfaces. */
    private static void cameraFrames(int n) {
        for (int i = 0; i < n; i++) {
            host.camera.DeviceCaptureSessionShadow.previewFrame();
            // Each frame is followed by 40 ms of looper time so the main-thread work posted for it
            // runs before the next frame.
            Launch.advance(40);
        }
    }

    private static File[] pictures(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        // listFiles returns null when the folder does not exist or cannot be read, so an empty
        // array is returned before the first save.
        return files == null ? new File[0] : files;
    }

    private static File newest(File dir) {
        File newest = null;
        for (File f : pictures(dir)) {
            // With >=, the file listed last wins when modification times are equal.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }
}
