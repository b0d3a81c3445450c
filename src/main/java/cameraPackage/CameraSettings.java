package cameraPackage;

import android.content.Context;
import android.location.Location;
import android.util.Size;

import app.camera.CameraPreferences;
import app.camera.FileNameFormatter;
import app.camera.LocationPermissionHelper;
import storage.StorageHelper;

import java.io.File;
import java.util.List;

/**
 * The settings the camera layer reads (through CameraPreferences) and the defaults it writes at
 * {@link CameraManager#init}: camera id, picture and video sizes, face detection, the focus sound,
 * JPEG quality, time-lapse interval, the recording's sound source and file.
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

    /** The focus-complete sound when a touch focus locks. */
    static boolean isFocusSoundEnabled() {
        return prefs().isFocusSoundEnabled();
    }

    /** HDR stills (where the camera has an HDR scene mode). */
    static boolean isHdrEnabled() {
        return "On".equals(prefs().getHdrMode());
    }

    /** High-quality noise reduction for stills. */
    static boolean isNoiseReductionEnabled() {
        return prefs().isCameraReductionEnabled();
    }

    /** The location stills are tagged with: the last fix while the GPS tag is on, else null. */
    static Location getGpsLocation(Context context) {
        return prefs().isRecordLocationEnabled(context) ? LocationPermissionHelper.getInstance().getLocation() : null;
    }

    /** JPEG quality, 0-100. */
    static int getImageQuality() {
        return Math.max(1, Math.min(100, prefs().getImageQuality()));
    }

    /** Milliseconds between two time-lapse frames. */
    static int getTimeLapseFrameInterval() {
        try {
            return Math.max(1, Integer.parseInt(prefs().getTimeLapseFrameInterval().trim()));
        } catch (RuntimeException e) {
            return 133;
        }
    }

    static int getRecorderAudioSource() {
        return prefs().getRecorderAudioSource();
    }

    /**
     * Stores a default picture size (largest 4:3 under the limit), video size (largest up to
     * 720p) and short-video ratio (16:9 when offered) for each camera that has none yet.
     */
    static void writeDefaults(String backId, String frontId, CameraParams params) {
        writeDefaults(backId, params.backPictureSizes, params.backPictureLimit, params.backVideoSizes, params.backWideRatio);
        writeDefaults(frontId, params.frontPictureSizes, params.frontPictureLimit, params.frontVideoSizes, params.frontWideRatio);
    }

    private static void writeDefaults(String id, List<Size> pictures, int limit, List<Size> videos, boolean wide) {
        if (id == null) {
            return;
        }
        CameraPreferences p = prefs();
        if (p.getPhotoSize(id, false) == null && !pictures.isEmpty()) {
            Size size = PreviewSizeUtil.getOptimalSize(pictures, 4 / 3f, limit);
            p.setPhotoSize(size.getWidth(), size.getHeight(), id, false);
        }
        if (p.getVideoSize(id) == null && !videos.isEmpty()) {
            Size size = defaultVideoSize(videos);
            p.setVideoSize(size.getWidth(), size.getHeight(), id);
        }
        if (p.getShortVideoResolution(id) == 0f) {
            p.setShortVideoResolution(wide ? 16 / 9f : 4 / 3f, id);
        }
    }

    /** The largest video size up to 720p (the first one when all are larger). */
    static Size defaultVideoSize(List<Size> sizes) {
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
