package cameraPackage;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;

/**
 * What the camera reports back to the mode in use: capture start and the JPEG, focus result,
 * faces. Each mode overrides what it needs; the rest do nothing.
 */
public abstract class CameraCallback {

    /** The camera is open and its preview session configured. */
    public void onCameraReady() {
    }

    /** A still capture has started (the moment to show the shutter flash). */
    public void onCaptureStarted() {
    }

    /** The JPEG bytes of a still capture, with the picture size. */
    public void onPictureTaken(byte[] data, int width, int height) {
    }

    /** A touch focus has ended; {@code success} is true when the lens locked focus. */
    public void onFocusFinished(boolean success) {
    }

    /** Faces found in the latest preview frame, in sensor coordinates (null or empty: none). */
    public void onFaceDetected(Face[] faces) {
    }

    /**
     * The values a face overlay needs to map sensor coordinates: whether the camera faces the
     * user, the sensor's active array and the sensor orientation in degrees.
     */
    public void onFaceParameterChanged(boolean front, Rect activeArray, int sensorOrientation) {
    }

    /** A preview frame in NV21 (only where a mode asks for frames). */
    public void onPreviewFrame(byte[] data, int width, int height) {
    }
}
