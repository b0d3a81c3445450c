package cameraPackage;

import android.content.Context;
import android.os.Environment;
import android.util.Size;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The settings the camera layer reads and the defaults it writes at {@link CameraManager#init}:
 * camera id, picture and video sizes, face detection, JPEG quality, time-lapse interval, the
 * recording's file.
 */
final class CameraSettings {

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

    /** The file a recording started at {@code startTime} goes to. */
    static String videoPath(Context context, long startTime) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(startTime));
        return new File(dir, name + ".mp4").getAbsolutePath();
    }
}
