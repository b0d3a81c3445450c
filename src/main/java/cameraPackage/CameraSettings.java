package cameraPackage;

import android.util.Size;

import app.camera.FileNameFormatter;
import storage.StorageHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings the camera layer reads and the defaults it writes at {@link CameraManager#init}:
 * camera id, picture and video sizes, face detection, JPEG quality, time-lapse interval, the
 * recording's file.
 */
final class CameraSettings {

    /** Recordings are named like pictures, "VID_20240131_235959". */
    static final String VIDEO_PATTERN = "'VID'_yyyyMMdd_HHmmss";

    private static final Map<String, Size> photoSizes = new HashMap<>();
    private static final Map<String, Size> videoSizes = new HashMap<>();
    private static String cameraId = "0";

    private CameraSettings() {
    }

    static String getCameraId() {
        return cameraId;
    }

    static void setCameraId(String id) {
        cameraId = id;
    }

    static Size getPhotoSize(String id) {
        return photoSizes.get(id);
    }

    static Size getVideoSize(String id) {
        return videoSizes.get(id);
    }

    static boolean isFaceDetectionEnabled() {
        return false;
    }

    /** JPEG quality, 0-100. */
    static int getImageQuality() {
        return 95;
    }

    /** Milliseconds between two time-lapse frames. */
    static int getTimeLapseFrameInterval() {
        return 133;
    }

    static int getRecorderAudioSource() {
        return android.media.MediaRecorder.AudioSource.CAMCORDER;
    }

    /** Stores a default picture size and video size for each camera that has none yet. */
    static void writeDefaults(String backId, String frontId, CameraParams params) {
        if (backId != null && photoSizes.get(backId) == null) {
            photoSizes.put(backId, PreviewSizeUtil.getOptimalSize(params.backPictureSizes, 4 / 3f, params.backPictureLimit));
        }
        if (frontId != null && photoSizes.get(frontId) == null) {
            photoSizes.put(frontId, PreviewSizeUtil.getOptimalSize(params.frontPictureSizes, 4 / 3f, params.frontPictureLimit));
        }
        if (backId != null && videoSizes.get(backId) == null && !params.backVideoSizes.isEmpty()) {
            videoSizes.put(backId, defaultVideoSize(params.backVideoSizes));
        }
        if (frontId != null && videoSizes.get(frontId) == null && !params.frontVideoSizes.isEmpty()) {
            videoSizes.put(frontId, defaultVideoSize(params.frontVideoSizes));
        }
    }

    /** The largest video size up to 720p (the first one when all are larger). */
    static Size defaultVideoSize(java.util.List<Size> sizes) {
        for (Size size : sizes) {
            if (size.getHeight() <= 720) {
                return size;
            }
        }
        return sizes.get(0);
    }

    /** The file a recording started at {@code startTime} goes to: the save folder, named like a picture. */
    static String videoPath(long startTime) {
        File dir = new File(StorageHelper.getSaveDirectory());
        dir.mkdirs();
        return new File(dir, FileNameFormatter.formatName(VIDEO_PATTERN, startTime) + ".mp4").getAbsolutePath();
    }
}
