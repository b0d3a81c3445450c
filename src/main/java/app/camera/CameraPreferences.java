/*
 * Keeps the camera app's settings in one named preferences store, reached through a lazily created
 * shared instance, and turns each setting into a typed getter and setter over BasePreferences with
 * a default for when nothing is stored. Per-camera values such as preview, photo and video sizes,
 * flash and torch state and the short-video ratio are stored under a key prefix joined to the
 * camera id. Sizes are stored as "WIDTHxHEIGHT" text, which parseSize turns back into a Size. load
 * opens the store and runs migrateLegacyPreferences. resetSettings clears user choices and then
 * writes fresh default sizes computed from CameraManager's camera parameters.
 */
package app.camera;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Size;

import com.prisario.camerapro.module.CameraModuleType;
import com.prisario.gallery.util.GalleryPreference;
import com.prisario.update.UpdateManager;
import com.lb.library.permission.PermissionUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import cameraPackage.PreviewSizeUtil;
import preference.BasePreferences;

public class CameraPreferences extends BasePreferences {

    /**
     * Value getCameraId falls back to when no camera is stored. It is a non-final static, so
     * changing it changes that default for every later lookup.
     */
    public static String DEFAULT_CAMERA_ID = "0";
    /**
     * Public so other code can name these two flag keys. Both flags read true until they are set.
     */
    public static String NEED_SHOW_FILTER_ADD_TO_FAVORITE_KEY = "NeedShowFilterAddToFavorite";
    public static String NEED_SHOW_FAVORITE_TIPS_KEY = "NeedShowFavoriteTips";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CameraPreferences instance;
    /**
     * Key names. Many methods write the same strings as literals instead of using these fields;
     * getCameraId uses "CAMERA_ID_KEY" directly, for one. Renaming a key therefore means changing
     * the literals as well as the field.
     */
    private final String cameraIdKey = "CAMERA_ID_KEY";
    private final String previewSizeKey = "PREVIEW_SIZE_KEY";
    private final String photoSizeKey = "PHOTO_SIZE_KEY";
    private final String lastPhotoSizeKey = "LAST_PHOTO_SIZE_KEY";
    private final String videoSizeKey = "VIDEO_SIZE_KEY";
    private final String shutterKey = "shutter";
    private final String imageQualityKey = "IMAGE_QUALITY_KEY";
    private final String reviewPictureKey = "review_picture";
    private final String touchTakeShootKey = "touch_take_shoot";
    private final String focusSoundKey = "pref_camera_focus_sound";
    private final String flashStateKey = "FLASH_STATE_KEY";
    private final String torchStateKey = "TORCH_STATE_KEY";
    private final String shortVideoDurationKey = "SHORT_VIDEO_DURATION_KEY";
    private final String timerSoundEffectsKey = "timer_sound_effects";
    private final String writeLocationWatermarkKey = "write_location_watermark";
    private final String writeDateWatermarkKey = "write_date_watermark";
    private final String timeFormatKey = "time_format";
    private final String dateFormatKey = "date_format";
    private final String gpsFormatKey = "gps_format";
    private final String stampTextSizeKey = "stamp_text_size_key";
    private final String stampTextColorKey = "stamp_text_color_key";
    private final String customTextKey = "custom_text_key";
    private final String recordLocationKey = "pref_camera_recordlocation_key";
    private final String locationAddressKey = "LOCATION_ADDRESS_KEY";
    private final String vibrationFeedbackKey = "pref_vibration_feedback_key";
    private final String recorderAudioSourceKey = "RECORDER_AUDIO_SOURCE";
    private final String cameraTimerKey = "pref_camera_timer_key";
    private final String timeBurstKey = "TIME_BURST_KEY";
    private final String timeBurstCountKey = "TIME_BURST_COUNT_KEY";
    private final String timeBurstIntervalKey = "TIME_BURST_INTERVAL_KEY";
    private final String volumeKeyControlKey = "VOLUME_KEY_CONTROL_KEY";
    private final String faceDetectionKey = "FACE_DETECTION_KEY";
    private final String hdrKey = "pref_camera_hdr_key";
    private final String lastHdPreviewKey = "pref_camera_last_hd_preview";
    private final String hdPreviewKey = "pref_camera_hd_preview";
    private final String videoBitRateKey = "VIDEO_BIT_RATE_KEY";
    private final String shortVideoResolutionKey = "SHORT_VIDEO_RESOLUTION_KEY";
    private final String holdShutterButtonFunctionKey = "HOLD_SHUTTER_BTN_FUNCTION_KEY";
    private final String frontCameraMirrorKey = "front_camera_mirror";
    private final String canVoiceControlKey = "can_voice_control";
    private final String floatingShutterButtonKey = "floating_shutter_button_key";
    private final String storagePathKey = "pref_storage_path";
    private final String lineTypeKey = "LINE_TYPE_KEY";
    private final String localVersionKey = "pref_local_version_key";
    /**
     * Version that migrateLegacyPreferences writes. Stored versions 0 and 1 are upgraded to it,
     * and any other stored version leaves the store untouched.
     */
    public int currentLocalVersion = 2;
    private final String levelSpiritKey = "LEVEL_SPIRIT_KEY";
    private final String moduleNameKey = "MODULE_NAME_KEY";
    private final String useEnglishKey = "USE_ENGLISH_KEY";
    private final String beautyParamKey = "BEAUTY_PARAM_KEY";
    private final String favoriteFilterKey = "FAVORITE_FILTER_KEY";
    private final String savePreviousModeKey = "SAVE_PREVIOUS_MODE_KEY";

    private CameraPreferences() {
        // Name of the preferences store BasePreferences opens; every key in this class lives
        // there.
        super("media.hd.photo.selfie.camera_preferences");
    }

    /**
     * Splits the text at its first 'x': "1920x1080" gives a Size of 1920 by 1080. Null input, or
     * text with no 'x', gives null. A non-numeric part throws NumberFormatException from
     * Integer.parseInt.
     */
    private Size parseSize(String value) {
        Size size = null;
        if (value == null) {
            return null;
        }
        int separator = value.indexOf('x');
        if (separator != -1) {
            String widthText = value.substring(0, separator);
            String heightText = value.substring(separator + 1);
            size = new Size(Integer.parseInt(widthText), Integer.parseInt(heightText));
        }
        return size;
    }

    /**
     * The unlocked read serves the common case. The second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static CameraPreferences getInstance() {
        CameraPreferences gSPreferences;
        if (instance != null) {
            gSPreferences = instance;
        } else {
            synchronized (CameraPreferences.class) {
                if (instance == null) {
                    instance = new CameraPreferences();
                }
                gSPreferences = instance;
            }
        }
        return gSPreferences;
    }

    public void clearModuleName() {
        // Afterwards getModuleName falls back to the PHOTO module name.
        remove("MODULE_NAME_KEY");
    }

    /**
     * Removes the user settings and stores default photo, short video and video sizes again.
     */
    public void resetSettings() {
        // Keys not in this list survive the reset, such as the camera id, flash and torch states,
        // beauty values, favorite filters and preview sizes. Photo and video sizes are not removed
        // but overwritten below.
        remove("front_camera_mirror", "VOLUME_KEY_CONTROL_KEY", vibrationFeedbackKey, "shutter", "timer_sound_effects",
                focusSoundKey, "floating_shutter_button_key", "save_in_sdcard", touchTakeShootKey,
                "pref_camera_hd_preview", "FACE_DETECTION_KEY", "review_picture", levelSpiritKey,
                "HOLD_SHUTTER_BTN_FUNCTION_KEY", "pref_camera_hdr_key", canVoiceControlKey, "MODULE_NAME_KEY",
                "IMAGE_QUALITY_KEY", "pref_storage_path", savePreviousModeKey, timeBurstKey, timeBurstCountKey,
                "stamp_text_size_key", timeBurstIntervalKey, recordLocationKey, writeLocationWatermarkKey,
                writeDateWatermarkKey, "VOICE_CONTROL_SENSITIVITY_KEY", timeFormatKey, dateFormatKey, useEnglishKey,
                "pref_video_time_lapse_frame_interval_key", "stamp_text_color_key",
                "pref_video_time_lapse_duration_key", "auto_level_key", "auto_level_dialog_show_key",
                "STAMP_FONT_STYLE", "custom_text_key", gpsFormatKey, "RECORDER_AUDIO_SOURCE",
                "audio_source_illustrate_dialog_show_key");
        GalleryPreference.getInstance().setEnabled(false);
        UpdateManager.getInstance().setCheckEnabled(false);
        // The defaults below need CameraManager to know both camera ids and to hold filled
        // CameraParams. Each video-size list needs at least one entry, and two when the first is
        // taller than 720.
        String backCamera = CameraManager.getInstance().getBackCameraId();
        String frontCamera = CameraManager.getInstance().getFrontCameraId();
        CameraParams params = CameraManager.getInstance().getCameraParams();
        // Asks PreviewSizeUtil for a 4:3 picture size within the camera's limit. useLastSize is
        // false, so the computed size is written even when a remembered size exists for that
        // ratio; setPhotoSize still files the replaced size into its ratio bucket.
        Size backPhotoSize = PreviewSizeUtil.getOptimalSize(params.backPictureSizes, 4 / 3f, params.backPictureLimit);
        // getInstance() returns this same object, because the private constructor is called only
        // from getInstance.
        getInstance().setPhotoSize(backPhotoSize.getWidth(), backPhotoSize.getHeight(), backCamera, false);
        Size frontPhotoSize = PreviewSizeUtil.getOptimalSize(params.frontPictureSizes, 4 / 3f, params.frontPictureLimit);
        getInstance().setPhotoSize(frontPhotoSize.getWidth(), frontPhotoSize.getHeight(), frontCamera, false);
        // A camera flagged with a wide ratio defaults short videos to 16:9, any other to 4:3. The
        // ratio is stored as the float 16/9f or 4/3f.
        if (params.backWideRatio) {
            getInstance().setShortVideoResolution(16 / 9f, backCamera);
        } else {
            getInstance().setShortVideoResolution(4 / 3f, backCamera);
        }
        if (params.frontWideRatio) {
            getInstance().setShortVideoResolution(16 / 9f, frontCamera);
        } else {
            getInstance().setShortVideoResolution(4 / 3f, frontCamera);
        }
        // take the second video size when the first one is taller than 720
        List backVideoSizes = params.backVideoSizes;
        // Example: a list starting 3840x2160, 1920x1080 gives 1920x1080, since 2160 > 720. A list
        // starting 1280x720 keeps 1280x720, because 720 is not greater than 720.
        Size backVideoSize = (Size) (((Size) backVideoSizes.get(0)).getHeight() > 720 ? backVideoSizes.get(1) : backVideoSizes.get(0));
        getInstance().setVideoSize(backVideoSize.getWidth(), backVideoSize.getHeight(), backCamera);
        List frontVideoSizes = params.frontVideoSizes;
        Size frontVideoSize = (Size) (((Size) frontVideoSizes.get(0)).getHeight() > 720 ? frontVideoSizes.get(1) : frontVideoSizes.get(0));
        getInstance().setVideoSize(frontVideoSize.getWidth(), frontVideoSize.getHeight(), frontCamera);
    }

    public boolean isTimeBurstEnabled() {
        return getBoolean(timeBurstKey, false);
    }

    /**
     * Upgrades stored settings according to the version under pref_local_version_key. With no
     * version stored, as on a first run, it only writes the current version. Version 0 drops two
     * legacy video-size entries, writes the current version and stops there. Version 1 drops each
     * camera's stored preview size whose ratio is exactly 4:3 and then writes the current version.
     * Any other stored version returns without writing.
     */
    public void migrateLegacyPreferences() {
        int localVersion = 0;
        try {
            localVersion = getInt(localVersionKey, 0);
        } catch (Exception e) {
            // keep version 0 when the stored value can't be read
        }
        // contains() is true even when the value couldn't be read. Such a value follows the
        // version-0 path and is overwritten with the current version.
        if (contains(localVersionKey)) {
            if (localVersion == 0) {
                // Under getVideoSize's key scheme these are the video sizes of camera ids "0" and
                // "1". After this, getVideoSize returns null for both.
                remove("VIDEO_SIZE_KEY0", "VIDEO_SIZE_KEY1");
                putInt(localVersionKey, currentLocalVersion);
            }
            // Every version other than 1 ends here, including the 0 just handled. Only version 1
            // reaches the preview cleanup.
            if (localVersion != 1) {
                return;
            }
            String backCamera = CameraManager.getInstance().getBackCameraId();
            String frontCamera = CameraManager.getInstance().getFrontCameraId();
            Size previewSize = getPreviewSize(backCamera);
            Size previewSize2 = getPreviewSize(frontCamera);
            // Exact float comparison: 1440x1080 and 4000x3000 both give the same float as 4/3f and
            // are removed, while 1920x1080 is kept. getPreviewSize then returns null for a camera
            // whose entry was removed.
            if (previewSize != null && ((float) previewSize.getWidth()) / previewSize.getHeight() == 4 / 3f) {
                remove("PREVIEW_SIZE_KEY".concat(backCamera));
            }
            if (previewSize2 != null && ((float) previewSize2.getWidth()) / previewSize2.getHeight() == 4 / 3f) {
                remove("PREVIEW_SIZE_KEY".concat(frontCamera));
            }
        }
        // Reached when no version was stored at all, or after the version-1 cleanup.
        putInt(localVersionKey, currentLocalVersion);
    }

    public boolean isVignetteEnabled() {
        // This key is not in resetSettings' list, and neither are the straighten, blur and
        // camera-reduction keys, so a reset leaves these values as stored.
        return getBoolean("is_vignette_enable", false);
    }

    public void setVignetteEnabled(boolean enabled) {
        putBoolean("is_vignette_enable", enabled);
    }

    public boolean isStraightenEnabled() {
        return getBoolean("is_straighten_enable", false);
    }

    public void setStraightenEnabled(boolean enabled) {
        putBoolean("is_straighten_enable", enabled);
    }

    public void setStampFontStyle(String style) {
        // resetSettings removes this key, so getStampFontStyle reads "plain" again after a reset.
        putString("STAMP_FONT_STYLE", style);
    }

    public void setTimeBurstEnabled(boolean enabled) {
        putBoolean(timeBurstKey, enabled);
    }

    public int getTimeBurstCount() {
        // Two shots when no count is stored.
        return getInt(timeBurstCountKey, 2);
    }

    public void setTimeBurstCount(int value) {
        putInt(timeBurstCountKey, value);
    }

    public int getTimeBurstInterval() {
        return getInt(timeBurstIntervalKey, 0);
    }

    public void setTimeBurstInterval(int value) {
        putInt(timeBurstIntervalKey, value);
    }

    public boolean isReviewPicture() {
        return getBoolean(reviewPictureKey, false);
    }

    public void setReviewPicture(boolean enabled) {
        putBoolean(reviewPictureKey, enabled);
    }

    public boolean isLastHdPreview() {
        return getBoolean("pref_camera_last_hd_preview", false);
    }

    public void setLastHdPreview(boolean enabled) {
        putBoolean("pref_camera_last_hd_preview", enabled);
    }

    public boolean isHdPreviewEnabled() {
        // HD preview is on unless false is stored.
        return getBoolean("pref_camera_hd_preview", true);
    }

    public void setHdPreview(boolean enabled) {
        putBoolean("pref_camera_hd_preview", enabled);
    }

    public String getHdrMode() {
        // Stored as text; "Off" when unset.
        return getString("pref_camera_hdr_key", "Off");
    }

    public void setHdrMode(String mode) {
        putString("pref_camera_hdr_key", mode);
    }

    public boolean isFaceDetectionEnabled() {
        return getBoolean("FACE_DETECTION_KEY", false);
    }

    public void setFaceDetection(boolean enabled) {
        putBoolean("FACE_DETECTION_KEY", enabled);
    }

    public boolean isTimerSoundEffectsEnabled() {
        return getBoolean("timer_sound_effects", true);
    }

    public void setTimerSoundEffects(boolean enabled) {
        putBoolean("timer_sound_effects", enabled);
    }

    public int getCameraTimer() {
        // Only 3, 5 and 10 pass through. Any other stored value, such as 7 or a negative number,
        // reads as 0, so setCameraTimer can store values this getter never returns.
        int timer = getInt("pref_camera_timer_key", 0);
        if (timer != 3 && timer != 5 && timer != 10) {
            return 0;
        }
        return timer;
    }

    public void setCameraTimer(int value) {
        putInt("pref_camera_timer_key", value);
    }

    public boolean isVolumeKeyControlEnabled() {
        return getBoolean("VOLUME_KEY_CONTROL_KEY", false);
    }

    public void setVolumeKeyControl(boolean enabled) {
        putBoolean("VOLUME_KEY_CONTROL_KEY", enabled);
    }

    public String getLastPhotoSize(String cameraId) {
        // The argument is joined after a colon. setPhotoSize passes the ratio bucket names "1x1",
        // "4x3", "16x9" and "Full" here instead of a camera id, so these entries are shared by all
        // cameras.
        return getString(lastPhotoSizeKey + ":" + cameraId, null);
    }

    public void setLastPhotoSize(String cameraId, String value) {
        // Builds the same key as getLastPhotoSize, with the field's text written out.
        putString("LAST_PHOTO_SIZE_KEY:" + cameraId, value);
    }

    public String getCameraId() {
        return getString("CAMERA_ID_KEY", DEFAULT_CAMERA_ID);
    }

    public void setCameraId(String cameraId) {
        putString("CAMERA_ID_KEY", cameraId);
    }

    public Size getPreviewSize(String cameraId) {
        // The prefix is joined directly to the id, e.g. "PREVIEW_SIZE_KEY1"; null when nothing is
        // stored.
        return parseSize(getString("PREVIEW_SIZE_KEY" + cameraId, null));
    }

    public Size getPhotoSize(String cameraId, boolean variant) {
        // The flag is appended as "true" or "false", so camera 0 reads "PHOTO_SIZE_KEY0false" or
        // "PHOTO_SIZE_KEY0true". setPhotoSize writes only the "false" form, so asking for true
        // returns null unless that key was stored from outside this class.
        return parseSize(getString("PHOTO_SIZE_KEY" + cameraId + variant, null));
    }

    public Size getVideoSize(String cameraId) {
        return parseSize(getString("VIDEO_SIZE_KEY" + cameraId, null));
    }

    /**
     * Stores a photo size for the camera and remembers the size it replaces under that size's
     * ratio bucket. The new size's ratio picks a bucket: square is "1x1", exactly 4/3f is "4x3",
     * exactly 16/9f is "16x9", anything else "Full". With useLastSize true and that bucket holding
     * a size, the bucket's size is stored instead of width x height. Example: setting 4000x3000
     * while the 4x3 bucket holds "3264x2448" stores "3264x2448", and a previous "1920x1080" then
     * goes into the 16x9 bucket.
     */
    public void setPhotoSize(int width, int height, String cameraId, boolean useLastSize) {
        // Converted to float before dividing. Integer division would turn 4000/3000 into 1 and
        // miss the 4x3 and 16x9 buckets.
        float widthValue = width;
        float heightValue = height;
        float ratio = widthValue / heightValue;
        String key = "PHOTO_SIZE_KEY" + cameraId + "false";
        // Read before the put below, so the replaced value, not the new one, is filed into a
        // bucket.
        String previousSize = getString(key, null);
        String lastPhotoSize = width == height ? getLastPhotoSize("1x1") : ratio == 4 / 3f ? getLastPhotoSize("4x3") : ratio == 16 / 9f ? getLastPhotoSize("16x9") : getLastPhotoSize("Full");
        if (lastPhotoSize == null || !useLastSize) {
            putString(key, width + "x" + height);
        } else {
            putString(key, lastPhotoSize);
        }
        // Nothing was stored before for this camera, so there is no size to remember.
        if (TextUtils.isEmpty(previousSize)) {
            return;
        }
        // previousSize is non-empty here. parseSize returns null for text without an 'x', so
        // stored photo sizes must keep the WIDTHxHEIGHT form.
        Size previous = parseSize(previousSize);
        if (previous.getWidth() == previous.getHeight()) {
            setLastPhotoSize("1x1", previousSize);
        } else if (((float) previous.getWidth()) / previous.getHeight() == 4 / 3f) {
            setLastPhotoSize("4x3", previousSize);
        } else if (((float) previous.getWidth()) / previous.getHeight() == 16 / 9f) {
            setLastPhotoSize("16x9", previousSize);
        } else {
            setLastPhotoSize("Full", previousSize);
        }
    }

    public void setVideoSize(int width, int height, String cameraId) {
        // Stored as "WIDTHxHEIGHT", the form getVideoSize reads back through parseSize.
        putString("VIDEO_SIZE_KEY" + cameraId, width + "x" + height);
    }

    public void setFlashState(String cameraId, String value) {
        putString("FLASH_STATE_KEY" + cameraId, value);
    }

    public String getFlashState(String cameraId) {
        // Per camera, "FLASH_VALUE_AUTO" until a value is stored.
        return getString("FLASH_STATE_KEY" + cameraId, "FLASH_VALUE_AUTO");
    }

    public String getModuleName() {
        // Defaults to the PHOTO module's enum name, so after clearModuleName or resetSettings this
        // returns that name again.
        return getString("MODULE_NAME_KEY", CameraModuleType.PHOTO.name());
    }

    public void setModuleName(String name) {
        putString("MODULE_NAME_KEY", name);
    }

    public boolean isShutterEnabled() {
        return getBoolean("shutter", true);
    }

    public void setShutter(boolean enabled) {
        putBoolean("shutter", enabled);
    }

    public int getImageQuality() {
        // 85 when unset. setImageQuality stores any int without a range check.
        return getInt("IMAGE_QUALITY_KEY", 85);
    }

    public void setImageQuality(int value) {
        putInt("IMAGE_QUALITY_KEY", value);
    }

    public boolean isTouchTakeShootEnabled() {
        return getBoolean(touchTakeShootKey, false);
    }

    public void setTouchTakeShoot(boolean enabled) {
        putBoolean(touchTakeShootKey, enabled);
    }

    public boolean isFocusSoundEnabled() {
        return getBoolean(focusSoundKey, false);
    }

    public void setFocusSound(boolean enabled) {
        putBoolean(focusSoundKey, enabled);
    }

    public void setTorchState(String cameraId, String value) {
        putString("TORCH_STATE_KEY" + cameraId, value);
    }

    public String getTorchState(String cameraId) {
        // Per camera, "FLASH_VALUE_OFF" until a value is stored.
        return getString("TORCH_STATE_KEY" + cameraId, "FLASH_VALUE_OFF");
    }

    public float getShortVideoResolution(String cameraId) {
        // 0.0f when unset, which differs from both ratios resetSettings writes (16/9f and 4/3f).
        return getFloat("SHORT_VIDEO_RESOLUTION_KEY" + cameraId, 0.0f);
    }

    public void setShortVideoResolution(float ratio, String cameraId) {
        putFloat("SHORT_VIDEO_RESOLUTION_KEY" + cameraId, ratio);
    }

    public int getShortVideoDuration() {
        // 15 when unset.
        return getInt("SHORT_VIDEO_DURATION_KEY", 15);
    }

    public void setShortVideoDuration(int value) {
        putInt("SHORT_VIDEO_DURATION_KEY", value);
    }

    /**
     * Stored as text. "0" counts as unset and becomes "133", and values above 60000 are capped:
     * "90000" reads as "60000", while "500" stays "500". Stored text that isn't an integer throws
     * NumberFormatException from parseInt.
     */
    public String getTimeLapseFrameInterval() {
        String interval = getString("pref_video_time_lapse_frame_interval_key", "133");
        if ("0".equals(interval)) {
            interval = "133";
        }
        return Integer.parseInt(interval) > 60000 ? "60000" : interval;
    }

    public void setTimeLapseFrameInterval(String interval) {
        putString("pref_video_time_lapse_frame_interval_key", interval);
    }

    public String getTimeLapseDuration() {
        return getString("pref_video_time_lapse_duration_key", "\u221e");
    }

    public void setTimeLapseDuration(String duration) {
        putString("pref_video_time_lapse_duration_key", duration);
    }

    public int getStampTextSize() {
        // 9 when unset.
        return getInt("stamp_text_size_key", 9);
    }

    public void setStampTextSize(int value) {
        putInt("stamp_text_size_key", value);
    }

    public int getStampTextColor() {
        return getInt("stamp_text_color_key", -1);
    }

    public void setStampTextColor(int value) {
        putInt("stamp_text_color_key", value);
    }

    public String getStampFontStyle() {
        return getString("STAMP_FONT_STYLE", "plain");
    }

    public String getCustomText() {
        // An empty string, not null, when unset.
        return getString("custom_text_key", "");
    }

    public void setCustomText(String text) {
        putString("custom_text_key", text);
    }

    public boolean isWriteDateWatermark() {
        return getBoolean(writeDateWatermarkKey, false);
    }

    public void setWriteDateWatermark(boolean enabled) {
        putBoolean(writeDateWatermarkKey, enabled);
    }

    public boolean isWriteLocationWatermark() {
        // Reads false while LocationPermissionHelper reports no permission for the application,
        // whatever is stored. The stored flag is left as it is and is read again once permission
        // is granted.
        if (!LocationPermissionHelper.getInstance().hasPermission(com.lb.library.ApplicationHolder.getInstance().getApplication())) {
            return false;
        }
        return getBoolean(writeLocationWatermarkKey, false);
    }

    public void setWriteLocationWatermark(boolean enabled) {
        putBoolean(writeLocationWatermarkKey, enabled);
    }

    public int getTimeFormat() {
        return getInt(timeFormatKey, 1);
    }

    public void setTimeFormat(int value) {
        putInt(timeFormatKey, value);
    }

    public String getDateFormat() {
        // "auto" when unset.
        return getString(dateFormatKey, "auto");
    }

    public void setDateFormat(String format) {
        putString(dateFormatKey, format);
    }

    public int getGpsFormat() {
        return getInt(gpsFormatKey, 0);
    }

    public void setGpsFormat(int value) {
        putInt(gpsFormatKey, value);
    }

    public boolean isVibrationFeedback() {
        return getBoolean(vibrationFeedbackKey, false);
    }

    public void setVibrationFeedback(boolean enabled) {
        putBoolean(vibrationFeedbackKey, enabled);
    }

    public boolean isRecordLocationEnabled(Context context) {
        // Below API 23 the stored flag is returned directly. From 23 on, a denied fine location
        // forces false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return getBoolean(recordLocationKey, false);
    }

    public void setRecordLocation(boolean enabled) {
        putBoolean(recordLocationKey, enabled);
    }

    public void setUseEnglish(boolean enabled) {
        putBoolean(useEnglishKey, enabled);
    }

    public boolean isUseEnglish() {
        return getBoolean(useEnglishKey, false);
    }

    public boolean isHoldShutterButtonFunction() {
        // On unless false is stored.
        return getBoolean("HOLD_SHUTTER_BTN_FUNCTION_KEY", true);
    }

    public void setHoldShutterButtonFunction(boolean enabled) {
        putBoolean("HOLD_SHUTTER_BTN_FUNCTION_KEY", enabled);
    }

    public boolean isFrontCameraMirror() {
        // On by default. resetSettings removes the key, so it reads true again after a reset.
        return getBoolean("front_camera_mirror", true);
    }

    public void setFrontCameraMirror(boolean enabled) {
        putBoolean("front_camera_mirror", enabled);
    }

    public int getBeautyParam(boolean variant) {
        // The flag is appended to the key as "true" or "false". This gives two separate values,
        // each 40 when unset.
        return getInt(beautyParamKey + variant, 40);
    }

    public void setBeautyParam(boolean variant, int value) {
        putInt(beautyParamKey + variant, value);
    }

    public boolean isVoiceControlEnabled(Context context) {
        // Needs both the stored flag and RECORD_AUDIO permission. With the flag off, the
        // permission is not checked.
        if (getBoolean(canVoiceControlKey, false)) {
            return PermissionUtil.hasPermissions(context, "android.permission.RECORD_AUDIO");
        }
        return false;
    }

    public void setVoiceControlEnabled(boolean enabled) {
        putBoolean(canVoiceControlKey, enabled);
    }

    public boolean isFloatingShutterButtonEnabled() {
        return getBoolean(floatingShutterButtonKey, false);
    }

    public void setFloatingShutterButton(boolean enabled) {
        putBoolean(floatingShutterButtonKey, enabled);
    }

    public void setVoiceControlSensitivity(String sensitivity) {
        putString("VOICE_CONTROL_SENSITIVITY_KEY", sensitivity);
    }

    public String getVoiceControlSensitivity() {
        // Stored as text, "0" when unset.
        return getString("VOICE_CONTROL_SENSITIVITY_KEY", "0");
    }

    public void setStoragePath(String path) {
        putString("pref_storage_path", path);
    }

    public String getStoragePath() {
        // When StorageUtil reports that only the default path is allowed, the stored path is
        // ignored and DCIM/Camera on external storage is returned. The same path is the fallback
        // when nothing is stored.
        if (com.lb.library.StorageUtil.isDefaultPathOnly()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        return getString("pref_storage_path", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera");
    }

    public void setExternalSdcardUri(String uri) {
        putString("externalSdcardUri", uri);
    }

    public String getExternalSdcardUri() {
        // An empty string when unset, while getEditLocation and getLocationAddress return null.
        return getString("externalSdcardUri", "");
    }

    public void setCameraReductionEnabled(boolean enabled) {
        putBoolean("camera_reduction_enable", enabled);
    }

    public boolean isCameraReductionEnabled() {
        return getBoolean("camera_reduction_enable", false);
    }

    public void setEditLocation(String location) {
        putString("EDIT_LOCATION", location);
    }

    public String getEditLocation() {
        return getString("EDIT_LOCATION", null);
    }

    public void setLocationAddress(String address) {
        putString(locationAddressKey, address);
    }

    public String getLocationAddress() {
        return getString(locationAddressKey, null);
    }

    public void setLineType(int value) {
        putInt("LINE_TYPE_KEY", value);
    }

    public int getLineType() {
        // 0 when unset, which isGridEnabled reads as grid off.
        return getInt("LINE_TYPE_KEY", 0);
    }

    public boolean isSaveInSdcard() {
        // resetSettings removes this key, so it reads false after a reset.
        return getBoolean("save_in_sdcard", false);
    }

    public void setSaveInSdcard(boolean enabled) {
        putBoolean("save_in_sdcard", enabled);
    }

    public boolean isAutoLevel() {
        return getBoolean("auto_level_key", false);
    }

    public void setAutoLevel(boolean enabled) {
        putBoolean("auto_level_key", enabled);
    }

    public boolean isAutoLevelDialogShow() {
        // True until set false. resetSettings removes the key, so it reads true again after a
        // reset.
        return getBoolean("auto_level_dialog_show_key", true);
    }

    public void setAutoLevelDialogShow(boolean enabled) {
        putBoolean("auto_level_dialog_show_key", enabled);
    }

    public boolean isLevelSpiritEnabled() {
        // On by default, and on again after resetSettings removes the key.
        return getBoolean(levelSpiritKey, true);
    }

    public void setLevelSpirit(boolean enabled) {
        putBoolean(levelSpiritKey, enabled);
    }

    public boolean needShowFilterAddToFavorite() {
        return getBoolean(NEED_SHOW_FILTER_ADD_TO_FAVORITE_KEY, true);
    }

    public void setNeedShowFilterAddToFavorite(boolean enabled) {
        putBoolean(NEED_SHOW_FILTER_ADD_TO_FAVORITE_KEY, enabled);
    }

    public boolean needShowFavoriteTips() {
        return getBoolean(NEED_SHOW_FAVORITE_TIPS_KEY, true);
    }

    public void setNeedShowFavoriteTips(boolean enabled) {
        putBoolean(NEED_SHOW_FAVORITE_TIPS_KEY, enabled);
    }

    public boolean isSavePreviousMode() {
        // True when unset.
        return getBoolean(savePreviousModeKey, true);
    }

    public void setSavePreviousMode(boolean enabled) {
        putBoolean(savePreviousModeKey, enabled);
    }

    public void setFavoriteFilters(Set<String> set) {
        putStringSet(favoriteFilterKey, set);
    }

    public Set<String> getFavoriteFilters() {
        // A new empty HashSet is passed as the default, so an unset key yields an empty set, not
        // null.
        return getStringSet(favoriteFilterKey, new HashSet<>());
    }

    public boolean needRequestPermission() {
        return getBoolean("need_request_permission", false);
    }

    public void setNeedRequestPermission(boolean enabled) {
        putBoolean("need_request_permission", enabled);
    }

    public boolean isAudioSourceIllustrateDialogShow() {
        // True until set false, and true again after resetSettings removes the key.
        return getBoolean("audio_source_illustrate_dialog_show_key", true);
    }

    public void setAudioSourceIllustrateDialogShow(boolean enabled) {
        putBoolean("audio_source_illustrate_dialog_show_key", enabled);
    }

    public void setRecorderAudioSource(int value) {
        putInt("RECORDER_AUDIO_SOURCE", value);
    }

    public int getRecorderAudioSource() {
        return getInt("RECORDER_AUDIO_SOURCE", 5);
    }

    public boolean isBlurEnabled() {
        return getBoolean("is_blur_enable", false);
    }

    public void setBlurEnabled(boolean enabled) {
        putBoolean("is_blur_enable", enabled);
    }

    /**
     * Opens the preferences file and brings stored values up to the current version. App calls it
     * once at start, before anything reads a setting.
     */
    public void load() {
        getPreferences();
        migrateLegacyPreferences();
    }

    /**
     * True when the app overrides the system language (it then uses English). This is the flag
     * the settings screen's language switch stores (checked there means "follow the system").
     */
    public boolean isCustomLocaleEnabled() {
        return isUseEnglish();
    }

    /**
     * Grid lines show for every line type but 0 (off).
     */
    public boolean isGridEnabled() {
        return getLineType() != 0;
    }

    /**
     * The burst the shutter starts while timed burst is on: 0 is the manual burst, any other value
     * the timed (automatic) burst with the stored count and interval. Nothing in the app changes
     * it, so the timed burst is used.
     */
    public int getBurstType() {
        return getInt("BURST_TYPE_KEY", 1);
    }

    /**
     * Keeps the screen bright and on while the camera shows (DialogFactory.applyScreenSetting).
     * While it holds, the fill light leaves the brightness alone. Off unless stored.
     */
    public boolean isScreenSettingEnabled() {
        return getBoolean("screen_setting_key", false);
    }

    /**
     * Whether a settings change returns the camera to the first picture mode. Off unless stored.
     */
    public boolean isResetPictureMode() {
        return getBoolean("reset_picture_mode_key", false);
    }

    /**
     * Whether the collage modes are greyed out in the quick "More" popup. Off unless stored.
     */
    public boolean isCollageDisabled() {
        return getBoolean("collage_disabled_key", false);
    }
}
