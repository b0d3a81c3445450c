// Stand-in under Robolectric for the phone's camera service: registers the device's cameras.
package host.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraManager;

/**
 * Robolectric's camera service, with {@link DeviceCameras}' back camera "0" and front camera "1"
 * present whenever nothing else was registered (cameras are cleared between tests).
 */
@Implements(CameraManager.class)
public class DeviceCameraManagerShadow extends ShadowCameraManager {

    private void ensureCameras() throws CameraAccessException {
        if (super.getCameraIdList().length == 0) {
            addCamera(DeviceCameras.BACK, DeviceCameras.back());
            addCamera(DeviceCameras.FRONT, DeviceCameras.front());
        }
    }

    @Implementation
    @Override
    protected String[] getCameraIdList() throws CameraAccessException {
        ensureCameras();
        return super.getCameraIdList();
    }

    @Implementation
    @Override
    protected CameraCharacteristics getCameraCharacteristics(String cameraId) {
        try {
            ensureCameras();
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        return super.getCameraCharacteristics(cameraId);
    }
}
