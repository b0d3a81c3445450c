/*
 * Tests PhotoCameraView against the shared CameraManager and CameraPreferences. setUp registers
 * the application and initialises CameraManager before each view is built. The tests cover opening
 * the preview, building the filter group from preferences, taking a shot without GL, and mapping a
 * blur centre back into the picture.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;

import com.lb.library.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraPreferences;
import blur.BlurFilter;
import cameraPackage.CameraManager;
import host.camera.DeviceCameras;
import vignette.VignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class PhotoCameraViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PhotoCameraView view;

    @Before
    public void setUp() {
        ApplicationHolder.getInstance().setApplication(app);
        // init is asserted to succeed.
        assertTrue(CameraManager.getInstance().init(app));
        view = new PhotoCameraView(app);
    }

    @Test
    public void previewOpensTheCameraAndHandsItItsTexture() {
        List<String> opened = new ArrayList<>();
        // The listener records the camera id on each open; the last entry is checked.
        view.setCameraListener(opened::add);
        assertTrue(view.isStop());
        // The back camera is chosen before the camera is opened.
        CameraManager.getInstance().setCameraId(DeviceCameras.BACK);
        view.openCamera();
        assertFalse(view.isStop());
        // the GL thread makes the camera texture (GL calls do nothing here)
        view.onSurfaceCreated(null, null);
        // 500 ms of idle lets posted work start the preview.
        ViewTouch.idle(500);
        assertTrue(CameraManager.getInstance().isPreviewing());
        assertEquals(DeviceCameras.BACK, opened.get(opened.size() - 1));
    }

    @Test
    public void drawnFilterCarriesTheBlurAndVignetteTheSettingsAskFor() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        // Photo module with blur and vignette both on, so both filters should be in the group.
        prefs.setModuleName("PHOTO");
        prefs.setBlurEnabled(true);
        prefs.setVignetteEnabled(true);
        view.setBlurCenter(0.25f, 0.75f);
        view.setBlurRadius(0.2f);
        view.setVignetteParameter(60);
        // Setting a null filter leaves the group built from the preferences, which carries
        // BlurFilter and a VignetteFilter of strength 60.
        view.setFilter(null);
        assertTrue(view.getFilter(BlurFilter.class) instanceof BlurFilter);
        assertEquals(60, view.getFilter(VignetteFilter.class).getStrength());
        prefs.setBlurEnabled(false);
        // After the preference changes, updateGroupFilter rebuilds the group, and it no longer has
        // a blur.
        view.updateGroupFilter();
        assertNull(view.getFilter(BlurFilter.class));
    }

    @Test
    public void withoutGlAShotIsABlankFrameOfTheViewsSize() {
        // A 30×40 view gives a buffer of 30 × 40 = 1200 elements, one per pixel.
        ViewTouch.layout(view, 30, 40);
        int[] got = new int[3];
        view.takeShot((buffer, w, h) -> {
            got[0] = w;
            got[1] = h;
            got[2] = buffer.capacity();
        });
        // The shot callback is only delivered after the looper is idled.
        ViewTouch.idle(10);
        assertEquals(30, got[0]);
        assertEquals(40, got[1]);
        assertEquals(1200, got[2]);
    }

    @Test
    public void blurCentreOnThePreviewMapsBackIntoThePicture() {
        // back camera, picture to be turned 90 degrees: the preview's top-left quarter point
        assertEquals(new PointF(0.1f, 0.75f), PhotoCameraView.getNewBlurCenterPoint(DeviceCameras.BACK, 90, 0.25f, 0.1f));
        // front camera: the preview is a mirror image
        assertEquals(new PointF(0.75f, 0.1f), PhotoCameraView.getNewBlurCenterPoint(DeviceCameras.FRONT, 0, 0.25f, 0.1f));
        // At 270 degrees the point goes to (1 − y, x), so (0.25, 0.1) becomes (0.9, 0.25). This is
        // the opposite turn of the 90-degree case's (y, 1 − x); the front camera at 0 degrees
        // gives (1 − x, y).
        assertEquals(new PointF(0.9f, 0.25f), PhotoCameraView.getNewBlurCenterPoint(DeviceCameras.BACK, 270, 0.25f, 0.1f));
    }
}
