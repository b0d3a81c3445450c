/*
 * Records preference values at construction. Each createChangedIntent call compares them with the
 * current preferences and puts the resulting SettingChangedValues flags into an Intent under
 * "SETTING_CHANGED_VALUE". markChanged sets an extra flag for changes this class does not compare
 * itself. Because the camera id is fixed at construction, the size comparisons keep using the
 * camera that was active then. The snapshot therefore has to be created before settings are edited
 * and queried afterwards.
 */
package app.camera;

import android.content.Intent;
import android.util.Size;

import java.util.Objects;

import com.prisario.camerapro.entity.SettingChangedValues;

import cameraPackage.CameraManager;
import storage.StorageHelper;

// Settings captured on creation, compared later against the current values
public class SettingsSnapshot {
    private final SettingChangedValues changedValues = new SettingChangedValues();
    /**
     * Field initializers run before the constructor body, so cameraId is already set when the
     * constructor reads the sizes with it.
     */
    private final String cameraId = CameraManager.getInstance().getCameraId();

    private final int cameraTimer;

    private final Size previewSize;
    private final boolean faceDetectionEnabled;

    private final Size pictureSize;
    private final String timeLapseDuration;

    private final String timeLapseFrameInterval;

    private final String savePath;
    private final boolean useEnglish;

    private final boolean vibrationFeedback;

    private final boolean floatingShutterButtonEnabled;

    private final boolean hdrEnabled;
    private final boolean timeBurstEnabled;
    private final boolean autoLevel;
    private final boolean holdShutterZoom;

    public SettingsSnapshot() {
        // previewSize holds the getPhotoSize result and pictureSize holds the getVideoSize result.
        // createChangedIntent compares each one against the same getter.
        previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        pictureSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        savePath = StorageHelper.getSaveDirectory();
        faceDetectionEnabled = CameraPreferences.getInstance().isFaceDetectionEnabled();
        cameraTimer = CameraPreferences.getInstance().getCameraTimer();
        timeLapseFrameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
        timeLapseDuration = CameraPreferences.getInstance().getTimeLapseDuration();
        useEnglish = CameraPreferences.getInstance().isUseEnglish();
        vibrationFeedback = CameraPreferences.getInstance().isVibrationFeedback();
        floatingShutterButtonEnabled = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        // Only the exact mode "On" counts as enabled. Switching between two other mode values
        // registers no change.
        hdrEnabled = "On".equals(CameraPreferences.getInstance().getHdrMode());
        timeBurstEnabled = CameraPreferences.getInstance().isTimeBurstEnabled();
        autoLevel = CameraPreferences.getInstance().isAutoLevel();
        holdShutterZoom = CameraPreferences.getInstance().isHoldShutterButtonFunction();
    }

    /**
     * Recomputes every flag against the current settings on each call, reusing one changedValues
     * object. otherChanged is not reset here, so once marked it stays set. Sizes and the folder
     * may be unset (null) on a first run, so they are compared null-safely.
     */
    public Intent createChangedIntent() {
        Intent intent = new Intent();
        changedValues.photoSizeChanged = !Objects.equals(previewSize, CameraPreferences.getInstance().getPhotoSize(cameraId, false));
        changedValues.videoSizeChanged = !Objects.equals(pictureSize, CameraPreferences.getInstance().getVideoSize(cameraId));
        // A new save folder holds another latest picture, so the thumbnail is reloaded.
        changedValues.reloadThumbnail = !Objects.equals(savePath, StorageHelper.getSaveDirectory());
        changedValues.faceDetectChanged = faceDetectionEnabled != CameraPreferences.getInstance().isFaceDetectionEnabled();
        changedValues.timerChanged = CameraPreferences.getInstance().getCameraTimer() != cameraTimer;
        // A change in either the frame interval or the duration sets the single time-lapse flag.
        changedValues.timeLapseChanged = !timeLapseFrameInterval.equals(CameraPreferences.getInstance().getTimeLapseFrameInterval()) || !timeLapseDuration
                .equals(CameraPreferences.getInstance().getTimeLapseDuration());
        changedValues.languageChanged = useEnglish != CameraPreferences.getInstance().isUseEnglish();
        changedValues.vibrationChanged = vibrationFeedback != CameraPreferences.getInstance().isVibrationFeedback();
        changedValues.floatingShutterChanged = floatingShutterButtonEnabled != CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        changedValues.hdrChanged = hdrEnabled != "On".equals(CameraPreferences.getInstance().getHdrMode());
        changedValues.timeBurstChanged = timeBurstEnabled != CameraPreferences.getInstance().isTimeBurstEnabled();
        changedValues.autoLevelChanged = autoLevel != CameraPreferences.getInstance().isAutoLevel();
        // The camera screen re-reads the hold-shutter function (zoom or burst) under this flag.
        changedValues.shutterZoomChanged = holdShutterZoom != CameraPreferences.getInstance().isHoldShutterButtonFunction();
        // The receiver reads the flags from this key. The same changedValues object is put on
        // every call.
        intent.putExtra("SETTING_CHANGED_VALUE", changedValues);
        return intent;
    }

    /**
     * Marks changes that have no field in this snapshot. The flag is kept for every later intent.
     */
    public void markChanged() {
        changedValues.otherChanged = true;
    }
}
