package com.prisario.camerapro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import app.camera.CameraPreferences;
import cameraPackage.CameraCallback;
import cameraPackage.CameraManager;
import host.camera.DeviceCameras;
import host.camera.DeviceCaptureSessionShadow;

import com.lb.library.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Burst shooting through the app's CameraManager on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaptureControlTest {

    @After
    public void tearDown() {
        CameraManager.getInstance().closeCamera();
    }

    @Test
    public void aTimedBurstTakesTheSetNumberOfPicturesThenShowsTheControlsAgain() throws Exception {
        CameraManager camera = CameraManager.getInstance();
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        camera.init(RuntimeEnvironment.getApplication());
        camera.setCameraId(DeviceCameras.BACK);
        final AtomicInteger pictures = new AtomicInteger();
        camera.setCameraCallback(new CameraCallback() {
            @Override
            public void onPictureTaken(byte[] data, int width, int height) {
                pictures.incrementAndGet();
            }
        });
        camera.open(new SurfaceTexture(0), null);
        shadowOf(Looper.getMainLooper()).idle();

        final boolean[] hidden = {false, false};
        CaptureControl burst = new CaptureControl(Robolectric.buildActivity(Activity.class).setup().get());
        burst.setListener(new CaptureControl.CaptureControlListener() {
            @Override
            public void onShowViews() {
                hidden[1] = true;
            }

            @Override
            public void onHideViews() {
                hidden[0] = true;
            }
        });
        DeviceCaptureSessionShadow.reset();
        CameraPreferences.getInstance().setTimeBurstCount(3);
        CameraPreferences.getInstance().setTimeBurstInterval(0);
        burst.startAutoBurst();
        assertTrue(burst.isBursting());
        long end = System.currentTimeMillis() + 5000;
        while (burst.isBursting() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
            Thread.sleep(5);
        }
        assertFalse(burst.isBursting());
        assertTrue(hidden[0] && hidden[1]);
        assertEquals(3, burst.getBurstCount());
        assertEquals(3, pictures.get());
        assertEquals(3, DeviceCaptureSessionShadow.captures.size());
    }
}
