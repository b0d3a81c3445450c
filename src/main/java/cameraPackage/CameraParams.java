package cameraPackage;

import android.graphics.Rect;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;

/**
 * What {@code CameraCharacteristics} reports for one camera, plus the size lists of the back and
 * the front camera that the settings dialogs show side by side. {@link CameraManager} builds one
 * per camera at {@link CameraManager#init}; {@link CameraManager#getCameraParams()} returns the
 * one of the camera in use.
 */
public class CameraParams {

    /** Largest picture (in pixels) chosen as a default picture size; larger ones stay selectable. */
    public static final int DEFAULT_PICTURE_LIMIT = 4096 * 3072;

    // Both cameras (the same lists in every CameraParams), largest first.
    public ArrayList<Size> backPictureSizes = new ArrayList<>();
    public ArrayList<Size> frontPictureSizes = new ArrayList<>();
    public ArrayList<Size> backVideoSizes = new ArrayList<>();
    public ArrayList<Size> frontVideoSizes = new ArrayList<>();
    public ArrayList<Size> backTimeLapseSizes = new ArrayList<>();
    public ArrayList<Size> frontTimeLapseSizes = new ArrayList<>();
    /** Pixel limit for the default picture size of each camera. */
    public int backPictureLimit = DEFAULT_PICTURE_LIMIT;
    public int frontPictureLimit = DEFAULT_PICTURE_LIMIT;
    /** True when the camera offers a 16:9 video size (short video then defaults to 16:9). */
    public boolean backWideRatio;
    public boolean frontWideRatio;

    /** True when the device has a second camera to switch to. */
    public boolean canSwitch;

    // This camera.
    String cameraId;
    boolean front;
    int sensorOrientation;
    Size[] previewSizes = new Size[0];
    ArrayList<Size> pictureSizes = new ArrayList<>();
    ArrayList<Size> videoSizes = new ArrayList<>();
    ArrayList<Size> timeLapseSizes = new ArrayList<>();
    float maxZoom = 1f;
    int minExposure;
    int maxExposure;
    float exposureStep;
    Range<Integer> isoRange;
    Range<Long> exposureTimeRange;
    int[] awbModes = new int[0];
    int[] sceneModes = new int[0];
    int maxFaceCount;
    boolean flashSupported;
    float minFocusDistance;
    int maxAfRegions;
    int maxAeRegions;
    Rect activeArray;
    SizeF physicalSize;
    float focalLength;

    public String getCameraId() {
        return cameraId;
    }

    public boolean isFront() {
        return front;
    }

    /** Preview (SurfaceTexture) output sizes, largest first. */
    public Size[] getPreviewSizes() {
        return previewSizes;
    }

    /** JPEG output sizes, largest first. */
    public ArrayList<Size> getPictureSizes() {
        return pictureSizes;
    }

    public int getPictureSizeCount() {
        return pictureSizes.size();
    }

    /** Sizes MediaRecorder takes, the widest of each height, largest first, none above 4K. */
    public ArrayList<Size> getVideoSizes() {
        return videoSizes;
    }

    /** Video sizes offered for time-lapse (up to 1080p). */
    public ArrayList<Size> getTimeLapseVideoSizes() {
        return timeLapseSizes;
    }

    public boolean isSupportRate1x1() {
        return hasRatio(1f);
    }

    public boolean isSupportRate4x3() {
        return hasRatio(4f / 3f);
    }

    public boolean isSupportRate16x9() {
        return hasRatio(16f / 9f);
    }

    /** Full screen: a picture size wider than 1.8:1. */
    public boolean isSupportRateFull() {
        for (Size size : pictureSizes) {
            if ((float) size.getWidth() / size.getHeight() > 1.8f) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRatio(float ratio) {
        for (Size size : pictureSizes) {
            if ((float) size.getWidth() / size.getHeight() == ratio) {
                return true;
            }
        }
        return false;
    }

    /** Largest digital zoom ratio (1 when the camera cannot zoom). */
    public float getMaxZoom() {
        return maxZoom;
    }

    /** Exposure compensation range, in steps of {@link #getExposureCompensationStep()}. */
    public int getMinExposure() {
        return minExposure;
    }

    public int getMaxExposure() {
        return maxExposure;
    }

    public float getExposureCompensationStep() {
        return exposureStep;
    }

    /** Sensor sensitivity range, null when manual ISO is not offered. */
    public Range<Integer> getIsoRange() {
        return isoRange;
    }

    /** Exposure time range in nanoseconds, null when manual exposure is not offered. */
    public Range<Long> getExposureTimeRange() {
        return exposureTimeRange;
    }

    public int[] getAwbModes() {
        return awbModes;
    }

    public int[] getSceneModes() {
        return sceneModes;
    }

    public boolean isFaceDetectionSupported() {
        return maxFaceCount > 0;
    }

    /** A flash unit (photo flash and torch). */
    public boolean isFlashSupported() {
        return flashSupported;
    }

    public boolean isManualFocusSupported() {
        return minFocusDistance > 0f;
    }

    public boolean isFocusAreaSupported() {
        return maxAfRegions > 0;
    }
}
