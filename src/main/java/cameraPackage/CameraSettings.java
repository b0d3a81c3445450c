package cameraPackage;

import app.camera.CameraPreferences;

import android.util.Size;

import app.camera.FileNameFormatter;
import storage.StorageHelper;

import java.io.File;

/**
 * The settings the camera layer reads (from CameraPreferences) and the defaults it writes at {@link CameraManager#init}:
 * camera id, picture and video sizes, face detection, JPEG quality, time-lapse interval, the
 * recording's file.
 */
final class CameraSettings {


    /** Recordings are named like pictures, "VID_20240131_235959". */
    static final String VIDEO_PATTERN = "'VID'_yyyyMMdd_HHmmss";

    private CameraSettings() {
    }

    private static CameraPreferences prefs() {
        return CameraPreferences.getInstance();
    }

    static String getCameraId() {
        return prefs().getCameraId();
    }

    static void setCameraId(String id) {
        prefs().setCameraId(id);
    }

    static Size getPhotoSize(String id) {
        return prefs().getPhotoSize(id, false);
    }

    static Size getVideoSize(String id) {
        return prefs().getVideoSize(id);
    }

    static boolean isFaceDetectionEnabled() {
        return prefs().isFaceDetectionEnabled();
    }

    /** JPEG quality, 0-100. */
    static int getImageQuality() {
        return prefs().getImageQuality();
    }

    /** Milliseconds between two time-lapse frames. */
    static int getTimeLapseFrameInterval() {
        try {
            return Integer.parseInt(prefs().getTimeLapseFrameInterval());
        } catch (NumberFormatException e) {
            return 133;
        }
    }

    static int getRecorderAudioSource() {
        return android.media.MediaRecorder.AudioSource.CAMCORDER;
    }

    /** Stores a default picture size and video size for each camera that has none yet. */
    static void writeDefaults(String backId, String frontId, CameraParams params) {
        if (backId != null && getPhotoSize(backId) == null) {
            putPhotoSize(backId, PreviewSizeUtil.getOptimalSize(params.backPictureSizes, 4 / 3f, params.backPictureLimit));
        }
        if (frontId != null && getPhotoSize(frontId) == null) {
            putPhotoSize(frontId, PreviewSizeUtil.getOptimalSize(params.frontPictureSizes, 4 / 3f, params.frontPictureLimit));
        }
        if (backId != null && getVideoSize(backId) == null && !params.backVideoSizes.isEmpty()) {
            putVideoSize(backId, defaultVideoSize(params.backVideoSizes));
        }
        if (frontId != null && getVideoSize(frontId) == null && !params.frontVideoSizes.isEmpty()) {
            putVideoSize(frontId, defaultVideoSize(params.frontVideoSizes));
        }
        // The short video's ratio follows whether the camera records 16:9.
        if (backId != null && prefs().getShortVideoResolution(backId) == 0f) {
            prefs().setShortVideoResolution(params.backWideRatio ? 16 / 9f : 4 / 3f, backId);
        }
        if (frontId != null && prefs().getShortVideoResolution(frontId) == 0f) {
            prefs().setShortVideoResolution(params.frontWideRatio ? 16 / 9f : 4 / 3f, frontId);
        }
    }

    private static void putPhotoSize(String id, Size size) {
        if (size != null) {
            prefs().setPhotoSize(size.getWidth(), size.getHeight(), id, false);
        }
    }

    private static void putVideoSize(String id, Size size) {
        if (size != null) {
            prefs().setVideoSize(size.getWidth(), size.getHeight(), id);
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
