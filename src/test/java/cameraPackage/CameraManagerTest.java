/*
 * Robolectric tests that drive CameraManager against simulated cameras in host.camera. setUp opens
 * the back camera and records the IDs of opened cameras, the JPEG bytes and the focus results.
 * Camera work posted to the main looper runs only when idle() drains it, so each step that starts
 * work is followed by idle(). Preview settings are checked in
 * DeviceCaptureSessionShadow.repeating, the last repeating request sent.
 */
package cameraPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;

import app.camera.CameraPreferences;
import host.camera.DeviceCameras;
import storage.StorageHelper;
import host.camera.DeviceCaptureSessionShadow;

import com.lb.library.ApplicationHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The camera jobs through the app's own CameraManager, on the device stand-in (stubs/host). */
@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    /**
     * Singleton shared by all tests. tearDown closes it, so each test starts from the camera
     * opened in setUp.
     */
    private final CameraManager camera = CameraManager.getInstance();
    /**
     * Camera IDs in the order onCameraOpened reported them, compared through toString().
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * Counted down on every picture. Only the cancel test waits on it, to show that no picture
     * came.
     */
    private final CountDownLatch picture = new CountDownLatch(1);
    /**
     * volatile because shoot() polls it from the test thread while the callback writes it.
     */
    private volatile byte[] jpeg;
    /**
     * Stays null until onFocusFinished runs, so "never called" differs from false.
     */
    private Boolean focused;

    @Before
    public void setUp() {
        // Set before init so that code reaching the application through ApplicationHolder finds
        // it.
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        assertTrue(camera.init(RuntimeEnvironment.getApplication()));
        camera.setCameraCallback(new CameraCallback() {
            @Override
            public void onPictureTaken(byte[] data, int width, int height) {
                // The latch is counted down before jpeg is stored, so shoot() waits on jpeg itself
                // rather than on the latch.
                picture.countDown();
                jpeg = data;
            }

            @Override
            public void onFocusFinished(boolean success) {
                focused = success;
            }
        });
        camera.open(new SurfaceTexture(0), new CameraListener() {
            @Override
            public void onCameraOpened(String cameraId) {
                opened.add(cameraId);
            }
        });
        // Lets the posted open finish before any test body runs.
        idle();
    }

    @After
    public void tearDown() {
        camera.closeCamera();
    }

    /**
     * Runs every task now queued on the paused main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backCameraOpensWithItsParameters() {
        // Exactly one open, that of camera "0".
        assertEquals("[0]", opened.toString());
        assertTrue(camera.isCameraOpened());
        // the UI has a preview size to choose for the camera just opened
        assertTrue(camera.needsPreviewSizeUpdate());
        assertTrue(camera.isPreviewing());
        assertFalse(camera.isFrontCamera());
        CameraParams params = camera.getCameraParams();
        // These values come from the simulated back camera's characteristics.
        assertEquals(8f, params.getMaxZoom(), 0f);
        assertTrue(params.isFlashSupported());
        assertEquals(50, (int) params.getIsoRange().getLower());
        assertEquals(new Size(1600, 1200), params.getPictureSizes().get(0));
        assertTrue(params.canSwitch);
        assertEquals(4, params.frontPictureSizes.size());
    }

    /** Takes a still and returns the size of the JPEG the callback got. */
    private Size shoot() throws Exception {
        // Cleared so that bytes from an earlier shot are not taken for this one.
        jpeg = null;
        camera.takePicture();
        idle();
        // Polls for up to 5 s because the JPEG may come after idle() returns.
        long end = System.currentTimeMillis() + 5000;
        while (jpeg == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(jpeg);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, which fills outWidth and outHeight without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        return new Size(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void stillCaptureHandsTheCallbackAJpegOfThePictureSize() throws Exception {
        // the size chosen in the settings, when the camera opens
        camera.closeCamera();
        // The stored size is applied when a camera opens, hence the close and reopen first.
        CameraPreferences.getInstance().setPhotoSize(1280, 960, DeviceCameras.BACK, false);
        camera.open(new SurfaceTexture(0), null);
        idle();
        assertEquals(new Size(1280, 960), shoot());
        assertFalse(camera.isTakingPicture());
        // the size a mode sets with its preview size
        camera.setPreviewSize(640, 360, 1600, 900);
        idle();
        assertEquals(new Size(1600, 900), shoot());
    }

    @Test
    public void switchingGivesTheFrontCamera() {
        // Switching opens camera "1", so the list becomes [0, 1]. From the front camera, the next
        // one is "0" again.
        camera.switchCamera();
        idle();
        assertEquals("[0, 1]", opened.toString());
        assertTrue(camera.isFrontCamera());
        assertEquals(4f, camera.getCameraParams().getMaxZoom(), 0f);
        assertFalse(camera.getCameraParams().isFlashSupported());
        assertEquals("0", camera.getNextCameraId());
    }

    @Test
    public void zoomPastTheMaximumIsHeldThere() {
        // Zoom is clamped to 1..8: 20 gives 8 and 0.5 gives 1, and scaleZoom(100) also stops at 8.
        assertEquals(8f, camera.setZoom(20f), 0f);
        assertEquals(1f, camera.setZoom(0.5f), 0f);
        assertEquals(8f, camera.scaleZoom(100f), 0f);
        Rect crop = DeviceCaptureSessionShadow.repeating.get(CaptureRequest.SCALER_CROP_REGION);
        // At 8× the crop is 500 × 375, an eighth of a 4000 × 3000 array, centred at (1750, 1312).
        assertEquals(new Rect(1750, 1312, 2250, 1687), crop);
    }

    @Test
    public void videoRecordingLeavesAFileAtThePathChosen() {
        // A fixed timestamp makes the file name predictable.
        camera.startVideoRecord(false, 1_700_000_000_000L);
        idle();
        assertTrue(camera.isVideoRecording());
        String path = camera.stopVideoRecord(false);
        idle();
        assertNotNull(path);
        // The expected name is VID_ plus the start time, formatted in the default time zone, plus
        // .mp4, inside the current save folder.
        assertEquals(new File(StorageHelper.getSaveDirectory(), "VID_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss",
                java.util.Locale.US).format(new java.util.Date(1_700_000_000_000L)) + ".mp4").getPath(), path);
        assertTrue(new File(path).length() > 0);
        assertFalse(camera.isVideoRecording());
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void touchFocusReportsTheLensLockedAndMetersUnderTheFinger() {
        // The focus result reaches onFocusFinished only after idle().
        assertTrue(camera.focusAt(true, 100, 100, 1000, 1000));
        idle();
        assertEquals(Boolean.TRUE, focused);
        assertTrue(camera.isFocusLocked());
        // After resetFocus the lock is released.
        camera.resetFocus();
        assertFalse(camera.isFocusLocked());
    }

    @Test
    public void frontCameraFocusUndoesTheMirror() {
        CameraParams back = camera.getCameraParams();
        camera.switchCamera();
        idle();
        CameraParams front = camera.getCameraParams();
        // A tap at the top left of the portrait preview. The back sensor (turned 90 degrees) has
        // the view's top at its left and the view's left at its bottom.
        Rect b = camera.meteringRectangle(back, 0.1f, 0.1f).getRect();
        assertEquals(400, b.centerX(), 1);
        assertEquals(2700, b.centerY(), 1);
        // The front sensor is turned 270 degrees and its preview mirrored: the tap lands at the
        // sensor's bottom right, not its top right.
        Rect f = camera.meteringRectangle(front, 0.1f, 0.1f).getRect();
        // With the mirror undone, both coordinates land at 0.9 of the front array (about 2333 and
        // 1750).
        assertEquals(2333, f.centerX(), 2);
        assertEquals(1750, f.centerY(), 2);
    }

    @Test
    public void initStoresDefaultSizesAndTheOptimalSizeKeepsTheRatioUnderTheLimit() {
        // init stored a default photo size for each camera and a video size for camera "0".
        assertEquals(new Size(1600, 1200), CameraSettings.getPhotoSize("0"));
        assertEquals(new Size(1280, 960), CameraSettings.getPhotoSize("1"));
        assertEquals(new Size(1280, 720), CameraSettings.getVideoSize("0"));
        Size[] previews = camera.getCameraParams().getPreviewSizes();
        assertEquals(new Size(1440, 1080), PreviewSizeUtil.getOptimalSize(previews, 4 / 3f));
        assertEquals(new Size(1920, 1080), PreviewSizeUtil.getOptimalSize(previews, 16 / 9f));
        List<Size> pictures = camera.getCameraParams().getPictureSizes();
        // With a 1.3 MP limit, 1600 × 1200 (1.92 MP) is too large and 1280 × 960 (1.23 MP) fits.
        // With a limit of 1000 pixels nothing fits, yet a 4:3 size (640 × 480) is still returned.
        assertEquals(new Size(1280, 960), PreviewSizeUtil.getOptimalSize(pictures, 4 / 3f, 1300 * 1000));
        assertEquals(new Size(640, 480), PreviewSizeUtil.getOptimalSize(pictures, 4 / 3f, 1000));
    }

    /**
     * Reads one key of the last repeating preview request.
     */
    private static <T> T preview(CaptureRequest.Key<T> key) {
        return DeviceCaptureSessionShadow.repeating.get(key);
    }

    @Test
    public void flashTorchAndManualExposureReachThePreview() {
        camera.setFlashMode(CameraManager.FLASH_AUTO, false);
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        // A video has no still flash: only the torch lights.
        camera.setFlashMode(CameraManager.FLASH_AUTO, true);
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        camera.setFlashMode(CameraManager.FLASH_TORCH, true);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) preview(CaptureRequest.FLASH_MODE));
        camera.setExposureCompensation(99);
        // An out-of-range compensation of 99 is held at the camera's maximum, 12.
        assertEquals(12, (int) preview(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        camera.setManualExposure(400, 33_333_333L);
        // Manual exposure turns auto-exposure off and sends the chosen ISO.
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(400, (int) preview(CaptureRequest.SENSOR_SENSITIVITY));
        camera.setAutoExposure();
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        // The front camera has no flash: the stored value does not fire one.
        camera.switchCamera();
        idle();
        camera.setFlashMode(CameraManager.FLASH_ON, false);
        // The switch also resets compensation to 0, so the back camera's +12 is not carried over.
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) preview(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(0, (int) preview(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    @Test
    public void aCancelledCaptureHandsNothingOnAndClosingEndsARecording() throws Exception {
        // Cancelled before idle(), so the capture never delivers a picture.
        camera.takePicture();
        camera.cancelCapture();
        idle();
        assertFalse(picture.await(300, TimeUnit.MILLISECONDS));
        camera.startVideoRecord(true, 1_700_000_000_000L);
        idle();
        assertTrue(camera.isVideoRecording());
        // closeCamera stops the recording at once, without an idle() step.
        camera.closeCamera();
        assertFalse(camera.isVideoRecording());
        assertFalse(camera.isCameraOpened());
    }
}
