package cameraPackage;

/**
 * Told by {@link CameraManager} when a camera has been opened and its preview runs (first open,
 * switch, reopen). The preview view passes its listener to {@link CameraManager#open}.
 */
public interface CameraListener {

    void onCameraOpened(String cameraId);
}
