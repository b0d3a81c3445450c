package app.camera;

import android.content.Intent;
import android.util.Size;

import com.prisario.camerapro.entity.SettingChangedValues;

import cameraPackage.CameraManager;
import storage.StorageHelper;

// Settings captured on creation, compared later against the current values
public class SettingsSnapshot {
    private final SettingChangedValues changedValues = new SettingChangedValues();
    /**
     * Field initializers run before the constructor body, so cameraId is already set when the
     * sizes below are read with it.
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

    public SettingsSnapshot() {
        // previewSize holds the photo size and pictureSize the video size; createChangedIntent
        // compares them against the same getters.
        previewSize = AppSettings.getInstance().getPhotoSize(cameraId, false);
        pictureSize = AppSettings.getInstance().getVideoSize(cameraId);
        savePath = StorageHelper.getSaveDirectory();
        faceDetectionEnabled = AppSettings.getInstance().isFaceDetectionEnabled();
        cameraTimer = AppSettings.getInstance().getCameraTimer();
        timeLapseFrameInterval = AppSettings.getInstance().getTimeLapseFrameInterval();
        timeLapseDuration = AppSettings.getInstance().getTimeLapseDuration();
        useEnglish = AppSettings.getInstance().isUseEnglish();
        vibrationFeedback = AppSettings.getInstance().isVibrationFeedback();
        floatingShutterButtonEnabled = AppSettings.getInstance().isFloatingShutterButtonEnabled();
        hdrEnabled = AppSettings.getInstance().isHdrEnabled();
        timeBurstEnabled = AppSettings.getInstance().isTimeBurstEnabled();
        autoLevel = AppSettings.getInstance().isAutoLevel();
    }

    /**
     * Recomputes every flag against the current settings on each call, reusing one changedValues
     * object. otherChanged is not reset here, so once marked it stays set. Sizes and strings are
     * compared with equals, so the captured values must be non-null.
     */
    public Intent createChangedIntent() {
        Intent intent = new Intent();
        changedValues.photoSizeChanged = !previewSize.equals(AppSettings.getInstance().getPhotoSize(cameraId, false));
        changedValues.videoSizeChanged = !pictureSize.equals(AppSettings.getInstance().getVideoSize(cameraId));
        changedValues.savePathChanged = !savePath.equals(StorageHelper.getSaveDirectory());
        changedValues.faceDetectionChanged = faceDetectionEnabled != AppSettings.getInstance().isFaceDetectionEnabled();
        changedValues.timerChanged = AppSettings.getInstance().getCameraTimer() != cameraTimer;
        changedValues.timeLapseChanged = !timeLapseFrameInterval.equals(AppSettings.getInstance().getTimeLapseFrameInterval()) || !timeLapseDuration
                .equals(AppSettings.getInstance().getTimeLapseDuration());
        changedValues.languageChanged = useEnglish != AppSettings.getInstance().isUseEnglish();
        changedValues.vibrationChanged = vibrationFeedback != AppSettings.getInstance().isVibrationFeedback();
        changedValues.floatingShutterChanged = floatingShutterButtonEnabled != AppSettings.getInstance().isFloatingShutterButtonEnabled();
        changedValues.hdrChanged = hdrEnabled != AppSettings.getInstance().isHdrEnabled();
        changedValues.timeBurstChanged = timeBurstEnabled != AppSettings.getInstance().isTimeBurstEnabled();
        changedValues.autoLevelChanged = autoLevel != AppSettings.getInstance().isAutoLevel();
        intent.putExtra("SETTING_CHANGED_VALUE", changedValues);
        return intent;
    }

    /**
     * Records a change that the compared settings do not cover; it is carried by the next
     * createChangedIntent.
     */
    public void markChanged() {
        changedValues.otherChanged = true;
    }
}
