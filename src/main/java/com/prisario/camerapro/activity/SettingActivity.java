/*
 * Shows and edits the camera's settings. bindView inflates the content off the main thread, and
 * when it arrives initView reads each value from CameraPreferences and shows or hides rows by
 * module, sensors, storage and camera support. User actions come back through two shared handlers:
 * onCheckedChanged for switches and onClick for rows, and most rows open a dialog that writes the
 * value and refreshes the row's summary. Switches that need location, audio or an SD-card grant
 * are turned back off and a request is made; onActivityResult and the permission callbacks turn
 * them on once it is granted. On back, the intent built by the settings snapshot becomes the
 * result for the caller.
 */
package com.prisario.camerapro.activity;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.camerapro.dialog.AudioSensitivityDialog;
import com.prisario.camerapro.dialog.AudioSourceDialog;
import com.prisario.camerapro.dialog.BurstCountDialog;
import com.prisario.camerapro.dialog.CustomTextDialog;
import com.prisario.camerapro.dialog.DateFormatDialog;
import com.prisario.camerapro.dialog.GpsFormatDialog;
import com.prisario.camerapro.dialog.GrantSdcardPermissionDialog;
import com.prisario.camerapro.dialog.HoldShutterDialog;
import com.prisario.camerapro.dialog.PhotoQualityDialog;
import com.prisario.camerapro.dialog.PictureSizeDialog;
import com.prisario.camerapro.dialog.SettingsAlertDialog;
import com.prisario.camerapro.dialog.ShowAgainDialog;
import com.prisario.camerapro.dialog.SingleChoiceDialog;
import com.prisario.camerapro.dialog.StampColorDialog;
import com.prisario.camerapro.dialog.StampTextSizeDialog;
import com.prisario.camerapro.dialog.StampTextStyleDialog;
import com.prisario.camerapro.dialog.TimeFormatDialog;
import com.prisario.camerapro.dialog.TimeLapseDurationDialog;
import com.prisario.camerapro.dialog.TimeLapseIntervalDialog;
import com.prisario.camerapro.dialog.TimedBurstIntervalDialog;
import com.prisario.camerapro.dialog.VideoSizeDialog;
import com.prisario.camerapro.module.CameraModuleType;
import com.prisario.gallery.util.NightModeHelper;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyBuilder;
import com.prisario.update.UpdateManager;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.MessageToast;
import com.lb.library.StatusBarUtil;
import com.lb.library.SystemUtil;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import album.AlbumPathHelper;
import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import cameraPackage.PreviewSizeUtil;
import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.CameraPreferences;
import app.camera.DialogFactory;
import app.camera.LocationPermissionHelper;
import app.camera.SettingsSnapshot;
import app.camera.BackgroundExecutor;
import album.AlbumManager;
import locale.LocaleUtil;
import themes.NightThemeColors;
import theme.ThemeVariant;
import theme.ThemeManager;
import wall.WallDataSource;

import java.util.List;
import java.util.Locale;

import media.hd.photo.selfie.camera.R;

import storage.StorageHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
	CompoundButton.OnCheckedChangeListener, PermissionUtil.PermissionCallbacks {

	/**
	 * open() starts this activity with this code; it is the camera screen's own code for the
	 * settings screen (CameraActivity.SETTING_CODE), and the result comes back there.
	 */
	public static final int REQUEST_CODE_OPEN_SETTINGS = 1;
	/** The storage path row starts SelectFolderActivity with this code, used for nothing else. */
	public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 5;
	/**
	 * Codes for the location-tag, SD-card tree, audio and location-stamp requests.
	 * onActivityResult, onPermissionsGranted and onPermissionsDenied tell requests apart only by
	 * these values, so all six codes here must stay distinct.
	 */
	public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 2;
	public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 3;
	public static final int REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION = 4;
	public static final int REQUEST_CODE_FOR_LOCATION_STAMP = 19;

	/**
	 * Camera capabilities read once before the content view is set: initView uses its time-lapse
	 * size lists and face detection support, and the size dialogs in onClick receive it.
	 */
	private CameraParams camera2Info;

	/**
	 * Rows ending in 0 are for the back camera and rows ending in 1 for the front camera; onClick
	 * picks the camera id from which of the pair was tapped.
	 */
	private SettingTextView photoSizeItem0;
	private SettingTextView videoResolutionItem0;

	private SettingTextView photoSizeItem1;
	private SettingTextView videoResolutionItem1;

	/**
	 * All view fields below stay null until the async inflate finishes and initView runs; each
	 * language change replaces them with views from a fresh inflate.
	 */
	private SettingSwitch mSettingFrontMirrorSwitch;
	private SettingSwitch mVolumeKeyControlItem;
	private SettingSwitch mVibrationFeedbackItem;
	private SettingSwitch mFloatingShutterBtnItem;

	private SettingSwitch mShutterSoundSwitch;
	private SettingTextView mShutterBtnHoldFunctionItem;

	private SettingSwitch mCountdownBeepSwitch;
	private SettingSwitch mFocusSoundSwitch;
	private SettingSwitch mReviewPictureSwitch;
	private SettingSwitch mDateTimeSwitch;
	private LinearLayout mTimeFormatItem;
	private TextView mTimeFormatSummary;
	private LinearLayout mDateFormatItem;
	private TextView mDateFormatSummary;
	private LinearLayout mGPSFormatItem;
	private TextView mGPSFormatSummary;
	private SettingTextView mCustomTextItem;
	private SettingTextView mStampTextSizeItem;
	private SettingTextView mStampTextColorItem;
	private SettingTextView mStampTextStyleItem;

	private SettingSwitch mFaceDetectionSwitch;

	private Toolbar mToolbar;
	private SettingSwitch mGpsTagSwitch;
	private SettingSwitch mGpsStampSwitch;
	private SettingSwitch mSDCardSwitch;
	private SettingTextView mPhotoQualityItem;
	private SettingTextView mAudioSourceItem;
	private SettingTextView mStoragePathItem;
	private SettingTextView mTimeLapseSpeedItem, mTimeLapseDurationItem;

	private LinearLayout mBurstCountItem;
	private LinearLayout mBurstIntervalItem;

	private SettingSwitch mAudioControlSwitch;
	private SettingSwitch mFocusShootSwitch;
	private SettingTextView mVoiceSensitivityItem;
	private SettingSwitch mHDPreviewSwitch;
	/**
	 * Created before the content view is set; the reset dialog marks it changed, and onBackPressed
	 * returns the intent it builds as this activity's result.
	 */
	private SettingsSnapshot settingValueHelper;
	private TextView mBurstCountSummary;
	private TextView mBurstIntervalSummary;
	/**
	 * Set by the reset dialog when night mode was on at reset time; onDestroy then switches the
	 * theme to the day variant.
	 */
	private boolean isThemeReset;
	/**
	 * Badge with the app-wall item count; it may still be null when the wall listener fires,
	 * because it is only found in initView.
	 */
	private TextView mNumText;
	private ScrollView mContentScrollView;
	/**
	 * Kept in a field so onDestroy can remove the same instance that bindView registered with the
	 * app-wall manager.
	 */
	private WallDataSource.AppWallListener mAppWallListener;

	@Override
	protected void bindView(View view, Bundle bundle) {
		// Both fields must be set before loadLayout, because loadLayout calls updateNightMode at
		// once and that recolors the toolbar and the scroll view.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
		ActivityUiHelper.setupActivity(this, null, mToolbar);
		loadLayout();
		// The navigation click reaches onClick, where its id matches no row and falls through to
		// onBackPressed.
		mToolbar.setNavigationOnClickListener(this);
		mAppWallListener = new WallDataSource.AppWallListener() {
			@Override
			public void onDataChanged() {
				showNumText();
			}
		};
		AppWallManager.getInstance().addDataChangedListener(mAppWallListener);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		// Runs ahead of bindView, so camera2Info and settingValueHelper already exist when
		// initView and the handlers read them.
		camera2Info = CameraManager.getInstance().getCameraParams();
		settingValueHelper = new SettingsSnapshot();
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	/**
	 * Before scoped storage, saving to the card needs a granted tree URI. Without one, turning the
	 * switch on is undone: it is turned back off, the grant dialog opens and nothing is saved. The
	 * switch is turned on later in onActivityResult under REQUEST_CODE_FOR_SD_CARD_PERMISSION.
	 * Under scoped storage the choice is saved directly.
	 */
	private void clickStorageSdcard(CompoundButton view, boolean checked) {
		if (!SystemUtil.isScopedStorage()) {
			boolean update = !StorageHelper.hasSdcardPermission();
			// Stores whether a card grant is still missing; isSdcardEnable reads this flag to
			// decide whether to check persisted URI permissions.
			CameraPreferences.getInstance().setNeedRequestPermission(update);
			if (update && checked) {
				view.setChecked(false);
				new GrantSdcardPermissionDialog(this);
				return;
			}
			// The storage folder row is shown only while saving to the card is off.
			mStoragePathItem.setVisibility(checked ? View.GONE : View.VISIBLE);
		} else {
			CameraPreferences.getInstance().setNeedRequestPermission(true);
		}
		CameraPreferences.getInstance().setSaveInSdcard(checked);
		// The save directory may have changed, so the album for it is refreshed off the main
		// thread.
		updateAlbumHide();
	}

	private void initView() {
		// Read once here; the mode decides which module-specific rows are shown below, and it does
		// not change while this screen is open.
		String currentModuleName = CameraPreferences.getInstance()
			.getModuleName();
		String backCameraId = CameraManager.getInstance().getBackCameraId();
		photoSizeItem0 = (SettingTextView) findViewById(R.id.setting_photo_size0);
		photoSizeItem0.setOnClickListener(this);
		Size pictureSize = CameraPreferences.getInstance().getPhotoSize(backCameraId, false);
		// Nothing is stored before the camera has run once: the row keeps its title alone.
		if (pictureSize != null) {
			// describeSize turns the stored size into the row's summary text.
			photoSizeItem0.setText(
				getString(R.string.setting_back_photo_size_primary_text),
				PictureSizeDialog.describeSize(pictureSize));
		}

		videoResolutionItem0 = (SettingTextView) findViewById(R.id.setting_video_resolution0);
		videoResolutionItem0.setOnClickListener(this);
		Size sizeStr0 = CameraPreferences.getInstance().getVideoSize(backCameraId);
		// In time-lapse mode, a stored size the back camera does not list for time-lapse is shown
		// as the first listed size. This only affects the text and is not saved. backTimeLapseSizes
		// must not be empty here, or get(0) throws.
		if (CameraModuleType.TIME_LAPSE.name().equals(CameraPreferences.getInstance().getModuleName())) {
			if (!camera2Info.backTimeLapseSizes.contains(sizeStr0)) {
				sizeStr0 = camera2Info.backTimeLapseSizes.get(0);
			}
		}
		// A null size here, outside time-lapse mode, leaves the back video row showing only its
		// title.
		if (sizeStr0 != null) {
			videoResolutionItem0.setText(
				getString(R.string.setting_back_video_size_primary_text), PreviewSizeUtil.formatSize(sizeStr0));
		}

		String frontCameraId = CameraManager.getInstance().getFrontCameraId();
		photoSizeItem1 = (SettingTextView) findViewById(R.id.setting_photo_size1);
		photoSizeItem1.setOnClickListener(this);
		Size pictureSize1 = CameraPreferences.getInstance().getPhotoSize(frontCameraId, false);
		// A null front photo size hides the row, unlike the back row, which stays visible with
		// only its title.
		if (pictureSize1 == null) {
			photoSizeItem1.setVisibility(View.GONE);
		} else {
			photoSizeItem1.setText(
				getString(R.string.setting_front_photo_size_primary_text),
				PictureSizeDialog.describeSize(pictureSize1));
		}

		videoResolutionItem1 = (SettingTextView) findViewById(R.id.setting_video_resolution1);
		videoResolutionItem1.setOnClickListener(this);

		Size sizeStr1 = CameraPreferences.getInstance().getVideoSize(frontCameraId);
		if (sizeStr1 == null) {
			videoResolutionItem1.setVisibility(View.GONE);
		} else {
			if (CameraModuleType.TIME_LAPSE.name().equals(CameraPreferences.getInstance().getModuleName())) {
				// Same display-only fallback as for the back camera; frontTimeLapseSizes must not be
				// empty.
				if (!camera2Info.frontTimeLapseSizes.contains(sizeStr1)) {
					sizeStr1 = camera2Info.frontTimeLapseSizes.get(0);
				}
			}

			videoResolutionItem1.setText(
				getString(R.string.setting_front_video_size_primary_text), PreviewSizeUtil.formatSize(sizeStr1));
		}
		mSettingFrontMirrorSwitch = (SettingSwitch) findViewById(R.id.setting_front_mirror_item);
		// The mirror switch is hidden only when neither a front photo size nor a front video size
		// is stored and the tablet layout is off; in every other case it is bound.
		if (pictureSize1 == null && sizeStr1 == null && !ActivityUiHelper.isTabletLayout) {
			mSettingFrontMirrorSwitch.setVisibility(View.GONE);
		} else {
			mSettingFrontMirrorSwitch.setOnCheckedChangeListener(this);
			mSettingFrontMirrorSwitch.setChecked(CameraPreferences.getInstance().isFrontCameraMirror());
		}

		mShutterSoundSwitch = (SettingSwitch) findViewById(R.id.setting_shutter_sound_item);
		mShutterSoundSwitch.setOnCheckedChangeListener(this);
		mShutterSoundSwitch.setChecked(CameraPreferences.getInstance().isShutterEnabled());
		// Only a label that is exactly "Sound" is replaced; any other layout text is kept.
		if (mShutterSoundSwitch.getText().toString().equals("Sound")) {
			mShutterSoundSwitch.setText("Shutter sound");
		}

		mCountdownBeepSwitch = (SettingSwitch) findViewById(R.id.setting_countdown_beep_item);
		mCountdownBeepSwitch.setOnCheckedChangeListener(this);
		mCountdownBeepSwitch.setChecked(CameraPreferences.getInstance().isTimerSoundEffectsEnabled());

		mFocusSoundSwitch = (SettingSwitch) findViewById(R.id.setting_focus_sound_item);
		mFocusSoundSwitch.setOnCheckedChangeListener(this);
		mFocusSoundSwitch.setChecked(CameraPreferences.getInstance().isFocusSoundEnabled());
		mVolumeKeyControlItem = (SettingSwitch) findViewById(R.id.setting_volume_key_control_item);
		mVolumeKeyControlItem.setOnCheckedChangeListener(this);
		mVolumeKeyControlItem.setChecked(CameraPreferences.getInstance().isVolumeKeyControlEnabled());

		mVibrationFeedbackItem = (SettingSwitch) findViewById(R.id.setting_vibration_feedback_item);
		// The row is shown only if the view's own haptic feedback flag is on; otherwise it is
		// hidden and its stored value is not read.
		if (mVibrationFeedbackItem.isHapticFeedbackEnabled()) {
			mVibrationFeedbackItem.setOnCheckedChangeListener(this);
			mVibrationFeedbackItem.setChecked(CameraPreferences.getInstance().isVibrationFeedback());
		} else {
			mVibrationFeedbackItem.setVisibility(View.GONE);
		}
		// Photo-like modes are PHOTO, BEAUTY, PRO and NIGHT; only in these are the floating
		// shutter, hold-shutter function and auto level rows shown.
		boolean photoMode = CameraModuleType.PHOTO.name().equals(currentModuleName) || CameraModuleType.BEAUTY.name().equals(currentModuleName)
			|| CameraModuleType.PRO.name().equals(currentModuleName) || CameraModuleType.NIGHT.name().equals(currentModuleName);
		mFloatingShutterBtnItem = (SettingSwitch) findViewById(R.id.setting_floating_shutter_button_item);
		if (photoMode) {
			mFloatingShutterBtnItem.setOnCheckedChangeListener(this);
			mFloatingShutterBtnItem.setChecked(CameraPreferences.getInstance().isFloatingShutterButtonEnabled());
		} else {
			mFloatingShutterBtnItem.setVisibility(View.GONE);
		}

		mShutterBtnHoldFunctionItem = (SettingTextView) findViewById(R.id.setting_shutter_btn_hold_function_item);
		if (photoMode) {
			mShutterBtnHoldFunctionItem.setOnClickListener(this);
			// The summary is the zoom label when isHoldShutterButtonFunction is true, and the
			// burst label otherwise.
			mShutterBtnHoldFunctionItem.setText(
				getString(R.string.setting_hold_shutter_button_to_primary_text),
				getString(CameraPreferences.getInstance()
					.isHoldShutterButtonFunction() ? R.string.setting_hold_shutter_button_to_zoom_text : R.string.setting_hold_shutter_button_to_burst_text));
		} else {
			mShutterBtnHoldFunctionItem.setVisibility(View.GONE);
		}

		SettingSwitch levelSpirit = findViewById(R.id.setting_level_spirit);
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The level row needs both an accelerometer and a magnetic field sensor; if either is
		// missing the row is hidden.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
			levelSpirit.setOnCheckedChangeListener(this);
			levelSpirit.setChecked(CameraPreferences.getInstance().isLevelSpiritEnabled());
		} else {
			levelSpirit.setVisibility(View.GONE);
		}
		SettingSwitch autoLevel = findViewById(R.id.setting_auto_level);
		if (photoMode) {
			autoLevel.setOnCheckedChangeListener(this);
			autoLevel.setChecked(CameraPreferences.getInstance().isAutoLevel());
		} else {
			autoLevel.setVisibility(View.GONE);
		}

		mTimeLapseSpeedItem = findViewById(R.id.setting_time_lapse_speed_item);
		mTimeLapseDurationItem = findViewById(R.id.setting_time_lapse_duration_item);
		if (CameraModuleType.TIME_LAPSE.name().equals(currentModuleName)) {
			mTimeLapseSpeedItem.setOnClickListener(this);
			// Finds the stored interval's position in the values array and shows the entry at the
			// same position. With values {v0, v1, v2} and a stored v2, index is 2 and entries[2]
			// is shown; a stored value not in the array leaves index 0, so entries[0] is shown.
			String interval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
			String[] array = getResources().getStringArray(R.array.pref_video_time_lapse_frame_interval_entryvalues);
			int index = 0;
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(interval)) {
					index = i;
					break;
				}
			}
			// The values and entries arrays must be parallel and at least as long as each other
			// for the lookup above to pick the right label.
			mTimeLapseSpeedItem.setText(getString(R.string.setting_time_lapse), getResources().getStringArray(R.array.pref_video_time_lapse_frame_interval_entries)[index]);
			mTimeLapseDurationItem.setOnClickListener(this);
			mTimeLapseDurationItem.setText(getString(R.string.setting_time_lapse_duration),
				TimeLapseDurationDialog.getSummary(this));
		} else {
			mTimeLapseSpeedItem.setVisibility(View.GONE);
			mTimeLapseDurationItem.setVisibility(View.GONE);
		}
		mAudioSourceItem = (SettingTextView) findViewById(R.id.setting_audio_source_item);
		// CAMCORDER shows the camcorder label; any other stored source shows the microphone label.
		mAudioSourceItem.setText(getString(R.string.setting_audio_source_primary_text),
			getString(CameraPreferences.getInstance().getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER
				? R.string.setting_audio_source_camcorder
				: R.string.setting_audio_source_mic));
		mAudioSourceItem.setOnClickListener(this);

		mPhotoQualityItem = (SettingTextView) findViewById(R.id.setting_photo_quality_item);
		// Photo quality is hidden in the time-lapse, video and short-video modes and clickable in
		// every other mode.
		if (CameraModuleType.TIME_LAPSE.name().equals(currentModuleName) || CameraModuleType.VIDEO.name().equals(currentModuleName) || CameraModuleType.SHORT_VIDEO.name().equals(currentModuleName)) {
			mPhotoQualityItem.setVisibility(View.GONE);
		} else {
			mPhotoQualityItem.setOnClickListener(this);
		}

		mStoragePathItem = (SettingTextView) findViewById(R.id.setting_storage_path_item);
		// Under scoped storage the folder row is never shown, so clickStorageSdcard,
		// isSdcardEnable and onActivityResult change its visibility only on older storage.
		if (SystemUtil.isScopedStorage()) {
			mStoragePathItem.setVisibility(View.GONE);
		} else {
			mStoragePathItem.setOnClickListener(this);
			mStoragePathItem.setText(
				getString(R.string.setting_storage_path_primary_text),
				CameraPreferences.getInstance().getStoragePath());
		}

		mSDCardSwitch = (SettingSwitch) findViewById(R.id.setting_sd_card_item);
		// A card is taken as present when the storage helper holds a non-empty card path.
		boolean hasSDCard = !TextUtils.isEmpty(StorageHelper.sdcardPath);
		isSdcardEnable(hasSDCard);

		// The count and interval rows follow this switch; the layout transition set at the end of
		// initView animates them when they appear or go.
		SettingSwitch mSettingTimeBurstSwitch = (SettingSwitch) findViewById(R.id.setting_timed_burst_item);
		mSettingTimeBurstSwitch.setOnCheckedChangeListener(this);
		boolean timeBurstEnabled = CameraPreferences.getInstance().isTimeBurstEnabled();
		mSettingTimeBurstSwitch.setChecked(timeBurstEnabled);
		mBurstCountItem = (LinearLayout) findViewById(R.id.setting_burst_count_item);
		mBurstIntervalItem = (LinearLayout) findViewById(R.id.setting_burst_interval_item);
		mBurstCountItem.setOnClickListener(this);
		mBurstIntervalItem.setOnClickListener(this);
		mBurstCountItem.setVisibility(timeBurstEnabled ? View.VISIBLE : View.GONE);
		mBurstIntervalItem.setVisibility(timeBurstEnabled ? View.VISIBLE : View.GONE);
		mBurstCountSummary = (TextView) findViewById(R.id.setting_burst_count_summary);
		mBurstIntervalSummary = (TextView) findViewById(R.id.setting_burst_interval_summary);
		mBurstCountSummary.setText(BurstCountDialog.getSummary(this));
		mBurstIntervalSummary.setText(TimedBurstIntervalDialog.findIntervalLabel(this));

		mGpsTagSwitch = (SettingSwitch) findViewById(R.id.setting_gps_tag_item);
		mGpsTagSwitch.setOnCheckedChangeListener(this);
		// Whatever this returns sets the switch without saving anything, since onCheckedChanged
		// ignores changes the user did not press.
		boolean enabled = CameraPreferences.getInstance().isRecordLocationEnabled(
			this);
		mGpsTagSwitch.setChecked(enabled);

		mGpsStampSwitch = (SettingSwitch) findViewById(R.id.setting_location_stamp_item);
		mGpsStampSwitch.setOnCheckedChangeListener(this);
		mGpsStampSwitch.setChecked(CameraPreferences.getInstance().isWriteLocationWatermark());

		mDateTimeSwitch = (SettingSwitch) findViewById(R.id.setting_date_stamp_item);
		mDateTimeSwitch.setOnCheckedChangeListener(this);
		boolean writeDateWatermark = CameraPreferences.getInstance().isWriteDateWatermark();
		mDateTimeSwitch.setChecked(writeDateWatermark);
		mTimeFormatItem = (LinearLayout) findViewById(R.id.setting_time_format_item);
		mTimeFormatItem.setOnClickListener(this);
		mTimeFormatSummary = (TextView) findViewById(R.id.setting_time_format_summary);
		mTimeFormatSummary.setText(TimeFormatDialog.getSummary(this));
		mDateFormatItem = (LinearLayout) findViewById(R.id.setting_date_format_item);
		mDateFormatItem.setOnClickListener(this);
		mDateFormatSummary = (TextView) findViewById(R.id.setting_date_format_summary);
		mDateFormatSummary.setText(DateFormatDialog.getFormatLabel(this));

		mGPSFormatItem = (LinearLayout) findViewById(R.id.setting_gps_format_item);
		mGPSFormatItem.setOnClickListener(this);
		mGPSFormatSummary = (TextView) findViewById(R.id.setting_gps_format_summary);
		mGPSFormatSummary.setText(GpsFormatDialog.getCurrentLabel());
		mCustomTextItem = (SettingTextView) findViewById(R.id.setting_custom_text_item);
		mCustomTextItem.setOnClickListener(this);
		String custom_title = getString(R.string.setting_stamp_custom_text);
		String customText = CameraPreferences.getInstance().getCustomText();
		// With no custom text, the row shows the hint summary instead of an empty value.
		if (TextUtils.isEmpty(customText)) {
			mCustomTextItem.setText(custom_title, getString(R.string.setting_stamp_custom_text_summary));
		} else {
			mCustomTextItem.setText(custom_title, customText);
		}
		mStampTextSizeItem = (SettingTextView) findViewById(R.id.setting_stamp_text_size_item);
		mStampTextSizeItem.setOnClickListener(this);
		// The stored size is an int and is shown as its decimal text.
		mStampTextSizeItem.setText(getString(R.string.setting_stamp_text_size_primary_text), "" + CameraPreferences.getInstance().getStampTextSize());
		mStampTextColorItem = (SettingTextView) findViewById(R.id.setting_stamp_text_color_item);
		mStampTextColorItem.setOnClickListener(this);
		mStampTextColorItem.setText(getString(R.string.setting_stamp_text_color_primary_text), getString(StampColorDialog.getCurrentLabel()));
		mStampTextStyleItem = (SettingTextView) findViewById(R.id.setting_stamp_text_style_item);
		mStampTextStyleItem.setOnClickListener(this);
		mStampTextStyleItem.setText(getString(R.string.setting_stamp_text_style_primary_text), getString(StampTextStyleDialog.getCurrentLabel()));

		mFaceDetectionSwitch = (SettingSwitch) findViewById(R.id.setting_face_detection_item);

		if (camera2Info.isFaceDetectionSupported()) {
			mFaceDetectionSwitch.setOnCheckedChangeListener(this);
			mFaceDetectionSwitch.setChecked(CameraPreferences.getInstance().isFaceDetectionEnabled());
		} else {
			mFaceDetectionSwitch.setVisibility(View.GONE);
		}

		mReviewPictureSwitch = (SettingSwitch) findViewById(R.id.setting_review_picture_item);
		mReviewPictureSwitch.setOnCheckedChangeListener(this);
		mReviewPictureSwitch.setChecked(CameraPreferences.getInstance().isReviewPicture());
		SettingSwitch savePreviousMode = findViewById(R.id.setting_save_previous_mode);
		savePreviousMode.setOnCheckedChangeListener(this);
		savePreviousMode.setChecked(CameraPreferences.getInstance().isSavePreviousMode());

		mHDPreviewSwitch = (SettingSwitch) findViewById(R.id.setting_hd_preview_item);
		mHDPreviewSwitch.setOnCheckedChangeListener(this);
		mHDPreviewSwitch.setChecked(CameraPreferences.getInstance().isHdPreviewEnabled());

		SettingSwitch settingNightSwitch = (SettingSwitch) findViewById(R.id.setting_night_item);
		settingNightSwitch.setOnCheckedChangeListener(this);
		settingNightSwitch.setChecked(NightModeHelper.getInstance().isNightMode());

		SettingSwitch setting_hdr_item = (SettingSwitch) findViewById(R.id.setting_hdr_item);
		// HDR counts as on only for the exact string "On"; onCheckedChanged writes back "On" or
		// "Off".
		setting_hdr_item.setChecked("On".equals(CameraPreferences.getInstance().getHdrMode()));
		setting_hdr_item.setOnCheckedChangeListener(this);
		boolean voiceControl = CameraPreferences.getInstance().isVoiceControlEnabled(this);
		mAudioControlSwitch = (SettingSwitch) findViewById(R.id.setting_audio_control_item);
		mAudioControlSwitch.setOnCheckedChangeListener(this);
		mAudioControlSwitch.setChecked(voiceControl);
		mVoiceSensitivityItem = (SettingTextView) findViewById(R.id.setting_voice_sensitivity_item);
		mVoiceSensitivityItem.setOnClickListener(this);
		// Looks up the stored sensitivity among the values and shows the entry at the same index;
		// with no match the row keeps its layout text.
		String voiceControlSensitivity = CameraPreferences.getInstance().getVoiceControlSensitivity();
		String[] voiceControlSensitivityValues = getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
		String[] voiceControlSensitivityEntries = getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
		for (int i = 0; i < voiceControlSensitivityValues.length; i++) {
			if (voiceControlSensitivityValues[i].equals(voiceControlSensitivity)) {
				mVoiceSensitivityItem.setText(getString(R.string.setting_audio_control_sensitivity), voiceControlSensitivityEntries[i]);
				break;
			}
		}
		// The sensitivity row is visible only while voice control is on; onCheckedChanged and the
		// audio permission paths keep it in step.
		mVoiceSensitivityItem.setVisibility(voiceControl ? View.VISIBLE : View.GONE);
		mFocusShootSwitch = (SettingSwitch) findViewById(R.id.setting_focus_shoot_item);
		mFocusShootSwitch.setOnCheckedChangeListener(this);
		mFocusShootSwitch.setChecked(CameraPreferences.getInstance().isTouchTakeShootEnabled());
		SettingSwitch mSettingAutoQuitSwitch = (SettingSwitch) findViewById(R.id.setting_language_options_item);
		// The switch reads "follow the system language": checked is the opposite of English.
		mSettingAutoQuitSwitch.setChecked(!CameraPreferences.getInstance().isUseEnglish());
		mSettingAutoQuitSwitch.setOnCheckedChangeListener(this);

		mNumText = (TextView) findViewById(R.id.main_gift_count);
		// Fills the badge now, since the wall listener may have fired while mNumText was still
		// null.
		showNumText();
		SettingSwitch switchItem = (SettingSwitch) findViewById(R.id.setting_item_hide_update_reminder);
		switchItem.setOnCheckedChangeListener(this);
		switchItem.setChecked(UpdateManager.getInstance().isUpdateReminderHidden());
		findViewById(R.id.setting_item_new_version).setOnClickListener(this);
		findViewById(R.id.setting_item_reset).setOnClickListener(this);
		findViewById(R.id.setting_hot_app).setOnClickListener(this);
		findViewById(R.id.setting_item_rate_for_us).setOnClickListener(this);
		findViewById(R.id.setting_item_privacy).setOnClickListener(this);
		// The version query answers through a callback that shows the new-version marker only when
		// a newer version exists.
		UpdateManager.getInstance().queryNewVersion(this, result ->
			findViewById(R.id.new_version_text).setVisibility(result.hasNewVersion() ? View.VISIBLE : View.GONE)
		);

		ViewGroup viewGroup = findViewById(R.id.timed_burst_shoot_container);
		// Animates rows in this container when their visibility changes, as with the burst rows.
		viewGroup.setLayoutTransition(new LayoutTransition());
	}

	private void loadLayout() {
		// The inflate runs in the background; its callback runs on the main thread and only then
		// replaces the scroll view's children and binds every row through initView.
		new AsyncLayoutInflater(this).inflate(R.layout.activity_setting_content,
			mContentScrollView, new AsyncLayoutInflater.OnInflateFinishedListener() {
				@Override
				public void onInflateFinished(View view, int resid, ViewGroup viewGroup) {
					// With a null parent the inflated view is dropped and initView never runs for
					// this inflate.
					if (viewGroup != null) {
						viewGroup.removeAllViews();
						viewGroup.addView(view);
						initView();
					}
				}
			});
		// Runs before the content arrives; it touches only the toolbar, bars and scroll view,
		// which bindView has already found.
		updateNightMode();
	}

	/**
	 * The settings screen starts only through AppHelper.runWithPermission. The caller gets the
	 * result under REQUEST_CODE_OPEN_SETTINGS.
	 */
	public static void open(final Activity activity) {
		// The runnable runs only through runWithPermission and is given the same request code, so
		// the settings screen is started only from there.
		AppHelper.runWithPermission(activity, REQUEST_CODE_OPEN_SETTINGS, new Runnable() {
			@Override
			public void run() {
				AppHelper.setLaunchingActivity(true);
				Intent intent = new Intent(activity, SettingActivity.class);
				activity.startActivityForResult(intent, REQUEST_CODE_OPEN_SETTINGS);
			}
		});

	}

	private void showNumText() {
		if (mNumText != null) {
			// A count of zero makes the badge invisible but keeps its space in the layout; any
			// other count is shown as its number.
			int count = AppWallManager.getInstance().getCount();
			mNumText.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
			mNumText.setText("" + count);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path is refreshed when SelectFolderActivity confirms a folder (RESULT_OK).
		if (requestCode == REQUEST_CODE_FOR_SELECT_FOLDER && resultCode == RESULT_OK) {
			mStoragePathItem.setText(
				getString(R.string.setting_storage_path_primary_text),
				CameraPreferences.getInstance().getStoragePath());
		} else if (REQUEST_CODE_FOR_RECORD_LOCATION == requestCode) {
			// Location results re-check the location state here; the switch and the stored value
			// are only ever set to true, and a refusal leaves both untouched.
			if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
				// 已同意定位权限
				mGpsTagSwitch.setChecked(true);
				CameraPreferences.getInstance().setRecordLocation(true);
			}
		} else if (REQUEST_CODE_FOR_LOCATION_STAMP == requestCode) {
			if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
				// 已同意定位权限
				CameraPreferences.getInstance().setWriteLocationWatermark(true);
				mGpsStampSwitch.setChecked(true);
			}
		} else if (REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION == requestCode) {
			// Audio is checked as a permission only; when granted, voice control is enabled and
			// its sensitivity row shown, which matches what onPermissionsGranted does.
			if (PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
				mAudioControlSwitch.setChecked(true);
				CameraPreferences.getInstance().setVoiceControlEnabled(true);
				mVoiceSensitivityItem.setVisibility(View.VISIBLE);
			}
		} else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode) {
			// A null intent leaves the switch and the stored choice as they were.
			if (data != null) {
				Uri treeUri = data.getData();
				try {
					// An invalid tree URI ends the handling after a toast, before any permission
					// is taken or the switch changed.
					if (!StorageHelper.isValidSdcardUri(treeUri)) {
						MessageToast.show(this, R.string.sdcard_path_tip_failed1);
						return;
					}
					// Keeps read and write access to the tree after the app restarts; the platform
					// throws a SecurityException if the URI carried no such grant, which the catch
					// below turns into a failure toast.
					getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					// The grant is checked again after it is taken, and the switch is turned on
					// only if the card is now writable.
					if (StorageHelper.hasSdcardPermission()) {
						CameraPreferences.getInstance().setSaveInSdcard(true);
						mSDCardSwitch.setChecked(true);
						mStoragePathItem.setVisibility(View.GONE);
						MessageToast.show(this, R.string.sdcard_path_tip_success);
						updateAlbumHide();
					} else {
						mSDCardSwitch.setChecked(false);
					}
				} catch (Exception e) {
					MessageToast.show(this, R.string.sdcard_path_tip_failed);
				}
			}
		}
	}

	/**
	 * Overridden to do nothing, so a recreate() call keeps this activity and its views; the
	 * language switch refreshes by reinflating through loadLayout instead.
	 */
	@Override
	public void recreate() {

	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive the snapshot's intent.
		setResult(RESULT_OK, settingValueHelper.createChangedIntent());
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only user presses are handled. Checked states set from code, as in initView, in the
		// permission callbacks or when a switch is turned back off, do not write preferences here.
		if (buttonView.isPressed()) {
			int id = buttonView.getId();
			if (id == R.id.setting_front_mirror_item) {
				CameraPreferences.getInstance().setFrontCameraMirror(isChecked);
			} else if (id == R.id.setting_volume_key_control_item) {
				CameraPreferences.getInstance().setVolumeKeyControl(isChecked);
			} else if (id == R.id.setting_shutter_sound_item) {
				CameraPreferences.getInstance().setShutter(isChecked);
			} else if (id == R.id.setting_countdown_beep_item) {
				CameraPreferences.getInstance().setTimerSoundEffects(isChecked);
			} else if (id == R.id.setting_focus_sound_item) {
				CameraPreferences.getInstance().setFocusSound(isChecked);
			} else if (id == R.id.setting_date_stamp_item) {
				CameraPreferences.getInstance().setWriteDateWatermark(isChecked);
			} else if (id == R.id.setting_location_stamp_item) {
				// Without location, the switch goes back off and a fine and coarse location
				// request is made under the stamp code; the stamp turns on later in
				// onPermissionsGranted or onActivityResult.
				if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
					CameraPreferences.getInstance().setWriteLocationWatermark(isChecked);
				} else {// 不允许定位
					buttonView.setChecked(false);
					CommenMaterialDialog.Params builder = DialogFactory.createDialogBuilder(this);
					builder.message = getString(R.string.m_permissions_location_ask);

					PermissionUtil.request(new PermissionRequest.Builder(this,
						REQUEST_CODE_FOR_LOCATION_STAMP,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION).setDialog(builder).build());
				}
			} else if (id == R.id.setting_sd_card_item) {
				// This path may turn the switch back off and open the grant dialog instead of
				// saving.
				clickStorageSdcard(buttonView, isChecked);
			} else if (id == R.id.setting_face_detection_item) {
				CameraPreferences.getInstance().setFaceDetection(isChecked);
			} else if (id == R.id.setting_night_item) {
				NightThemeColors nightColors = (NightThemeColors) ThemeManager.getInstance().getNightColors();
				ThemeManager.getInstance().setTheme(isChecked ? nightColors.nightVariant() : nightColors.dayVariant());
				// Night mode stores the current HD preview state and turns HD preview off; leaving
				// night mode restores the stored state. Example: HD on, night on stores true and
				// turns HD off; night off then turns HD back on.
				if (isChecked) {
					// remember the HD preview state and turn it off while night mode is on
					boolean hdPreviewEnabled = CameraPreferences.getInstance().isHdPreviewEnabled();
					CameraPreferences.getInstance().setLastHdPreview(hdPreviewEnabled);
					if (hdPreviewEnabled) {
						CameraPreferences.getInstance().setHdPreview(false);
						// The HD switch is not pressed here, so its own handler ignores this
						// change and the preference is written above explicitly.
						mHDPreviewSwitch.setChecked(false);
					}
				} else {
					boolean lastHdPreview = CameraPreferences.getInstance().isLastHdPreview();
					CameraPreferences.getInstance().setHdPreview(lastHdPreview);
					mHDPreviewSwitch.setChecked(lastHdPreview);
				}
				// Recolors the bars, toolbar and background for the theme just set.
				updateNightMode();
			} else if (id == R.id.setting_hd_preview_item) {
				CameraPreferences.getInstance().setHdPreview(isChecked);
			} else if (id == R.id.setting_hdr_item) {
				CameraPreferences.getInstance().setHdrMode(isChecked ? "On" : "Off");
			} else if (id == R.id.setting_audio_control_item) {
				// Voice control is saved only with the record-audio permission. Without it the
				// switch goes back off and a request is made, and the request code brings the
				// answer back to the audio branches.
				if (PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
					CameraPreferences.getInstance().setVoiceControlEnabled(isChecked);
					mVoiceSensitivityItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				} else {
					buttonView.setChecked(false);
					CommenMaterialDialog.Params builder = DialogFactory.createDialogBuilder(this);
					builder.message = getString(R.string.m_permissions_audio_ask);
					PermissionUtil.request(new PermissionRequest
						.Builder(this, REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO)
						.setDialog(builder).build());
				}
			} else if (id == R.id.setting_focus_shoot_item) {
				CameraPreferences.getInstance().setTouchTakeShoot(isChecked);
			} else if (id == R.id.setting_review_picture_item) {
				CameraPreferences.getInstance().setReviewPicture(isChecked);
			} else if (id == R.id.setting_gps_tag_item) {
				if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
					CameraPreferences.getInstance().setRecordLocation(isChecked);
				} else {// 用户关闭了定位功能，或者不允许定位
					buttonView.setChecked(false);
					CommenMaterialDialog.Params builder = DialogFactory.createDialogBuilder(this);
					builder.message = getString(R.string.m_permissions_location_ask);

					PermissionUtil.request(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_RECORD_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).setDialog(builder).build());
				}
			} else if (id == R.id.setting_language_options_item) {
				// Checked means follow the system, so English is stored as the opposite of
				// isChecked.
				CameraPreferences.getInstance().setUseEnglish(!isChecked);
				LocaleUtil.notifyLanguageChanged(this);
				// Checked uses the device default locale; unchecked uses English with no country.
				Locale locale = isChecked ? Locale.getDefault() : new Locale("en", "");
				Resources resources = getResources();
				Configuration config = resources.getConfiguration();
				config.setLocale(locale);
				// The locale list exists only from API 24, so older devices get the single locale
				// set above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					config.setLocales(new LocaleList(locale));
				}
				// Called directly so the resources take the new configuration before the content
				// is inflated again with the new language.
				onConfigurationChanged(config);
				LocaleUtil.applyLanguage(this, null);
				// Reinflating replaces every row and rebinds all view fields through initView, so
				// the labels come out in the new language.
				loadLayout();
				mToolbar.setTitle(R.string.camera_setting);
				// The app-wall layout sits in the toolbar, outside the reinflated content, so its
				// children are asked to lay out again with the new text.
				AppWallAnimLayout wallLayout = mToolbar.findViewById(R.id.app_wall_layout);
				for (int i = 0; i < wallLayout.getChildCount(); i++) {
					View child = wallLayout.getChildAt(i);
					child.requestLayout();
				}
			} else if (id == R.id.setting_level_spirit) {
				CameraPreferences.getInstance().setLevelSpirit(isChecked);
			} else if (id == R.id.setting_auto_level) {
				CameraPreferences.getInstance().setAutoLevel(isChecked);
				// The explanation dialog appears only when auto level is turned on and the
				// preference still asks for it.
				if (isChecked && CameraPreferences.getInstance().isAutoLevelDialogShow()) {
					ShowAgainDialog.showIllustrate(this, R.string.setting_auto_level_illustrate_text);
				}
			} else if (id == R.id.setting_save_previous_mode) {
				CameraPreferences.getInstance().setSavePreviousMode(isChecked);
			} else if (id == R.id.setting_vibration_feedback_item) {
				CameraPreferences.getInstance().setVibrationFeedback(isChecked);
			} else if (id == R.id.setting_floating_shutter_button_item) {
				CameraPreferences.getInstance().setFloatingShutterButton(isChecked);
			} else if (id == R.id.setting_timed_burst_item) {
				CameraPreferences.getInstance().setTimeBurstEnabled(isChecked);
				// Timed-burst count and interval rows are shown only while timed burst is on.
				mBurstCountItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				mBurstIntervalItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			} else if (id == R.id.setting_item_hide_update_reminder) {
				UpdateManager.getInstance().setUpdateReminderHidden(isChecked);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.setting_photo_size0 || id == R.id.setting_photo_size1) {
			boolean isBackCamera = id == R.id.setting_photo_size0;
			// Local copies for the listener; it updates only the summary of the row that was
			// tapped, with the text the dialog passes back.
			CameraParams camera2Info = this.camera2Info;
			String cameraId = isBackCamera ? CameraManager.getInstance().getBackCameraId() : CameraManager.getInstance().getFrontCameraId();
			SingleChoiceDialog.OnItemSelectedListener listener = new SingleChoiceDialog.OnItemSelectedListener() {
				@Override
				public void onItemSelected(String content) {
					(isBackCamera ? photoSizeItem0 : photoSizeItem1).setSummaryText(content);
				}
			};
			new PictureSizeDialog(this, camera2Info, cameraId, listener);
		} else if (id == R.id.setting_video_resolution0 || id == R.id.setting_video_resolution1) {
			boolean isBackCamera = id == R.id.setting_video_resolution0;
			CameraParams camera2Info = this.camera2Info;
			String cameraId = isBackCamera ? CameraManager.getInstance().getBackCameraId() : CameraManager.getInstance().getFrontCameraId();
			SingleChoiceDialog.OnItemSelectedListener listener = new SingleChoiceDialog.OnItemSelectedListener() {
				@Override
				public void onItemSelected(String content) {
					(isBackCamera ? videoResolutionItem0 : videoResolutionItem1).setSummaryText(content);
				}
			};
			// Same flow as the photo size dialog, for video sizes of the chosen camera.
			new VideoSizeDialog(this, camera2Info, cameraId, listener);
		} else if (id == R.id.setting_storage_path_item) {
			// The chosen folder is shown on return through REQUEST_CODE_FOR_SELECT_FOLDER in
			// onActivityResult.
			startActivityForResult(new Intent(this, SelectFolderActivity.class), REQUEST_CODE_FOR_SELECT_FOLDER);
		} else if (id == R.id.setting_time_format_item) {
			TimeFormatDialog.showTextDialog(this, mTimeFormatSummary);
		} else if (id == R.id.setting_date_format_item) {
			DateFormatDialog.showDateFormatDialog(this, mDateFormatSummary);
		} else if (id == R.id.setting_gps_format_item) {
			GpsFormatDialog.showTextDialog(this, mGPSFormatSummary);
		} else if (id == R.id.setting_custom_text_item) {
			CustomTextDialog.showCustomTextDialog(this, mCustomTextItem);
		} else if (id == R.id.setting_stamp_text_size_item) {
			StampTextSizeDialog.showStampTextSizeDialog(this, mStampTextSizeItem);
		} else if (id == R.id.setting_stamp_text_color_item) {
			StampColorDialog.showSummaryDialog(this, mStampTextColorItem);
		} else if (id == R.id.setting_stamp_text_style_item) {
			StampTextStyleDialog.showSummaryDialog(this, mStampTextStyleItem);
		} else if (R.id.setting_time_lapse_speed_item == id) {
			TimeLapseIntervalDialog.showSummaryDialog(this, mTimeLapseSpeedItem);
		} else if (R.id.setting_time_lapse_duration_item == id) {
			TimeLapseDurationDialog.showSummaryDialog(this, mTimeLapseDurationItem);
		} else if (R.id.setting_shutter_btn_hold_function_item == id) {
			HoldShutterDialog.showSummaryDialog(this, mShutterBtnHoldFunctionItem);
		} else if (R.id.setting_audio_source_item == id) {
			AudioSourceDialog.showSummaryDialog(this, mAudioSourceItem);
		} else if (R.id.setting_photo_quality_item == id) {
			// Opened with a null second argument, so this row's summary is not updated from here.
			new PhotoQualityDialog(this, null);
		} else if (R.id.setting_hot_app == id) {
			AppWallManager.getInstance().openWall(this);
		} else if (R.id.setting_item_rate_for_us == id) {
			AppHelper.openRateUs(this);
		} else if (R.id.setting_item_privacy == id) {
			// Two policy addresses, a general one and one for Chinese, are passed to the privacy
			// page builder with the localized title.
			String url = "https://privacy.example/camera/AppPrivacy.html";
			String chinaUrl = "https://privacy.example/camera/AppPrivacy_cn.html";
			PrivacyPolicyActivity.open(this, new PrivacyPolicyBuilder().setTitle(getString(R.string.privacy_policy_title)).setUrl(url).setChineseUrl(chinaUrl));
		} else if (id == R.id.setting_burst_count_item) {
			BurstCountDialog.showTextDialog(this, mBurstCountSummary);
		} else if (id == R.id.setting_burst_interval_item) {
			TimedBurstIntervalDialog.bindIntervalSummary(this, mBurstIntervalSummary);
		} else if (id == R.id.setting_item_new_version) {
			UpdateManager.getInstance().checkUpdate(this);
		} else if (id == R.id.setting_item_reset) {
			// Reset asks for confirmation first; cancel does nothing.
			new SettingsAlertDialog(this)
				.setNegativeButton(R.string.cancel, null)
				.setTitle(R.string.setting_reset_dialog_title)
				.setMessage(R.string.setting_reset_dialog_msg)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Night mode and the English choice are read before resetSettings, because
						// the reset may change the stored values.
						boolean nightMode = NightModeHelper.getInstance().isNightMode();
						boolean English = CameraPreferences.getInstance().isUseEnglish();
						CameraPreferences.getInstance().resetSettings();
						// Marks the snapshot changed so the intent set as the result reports a
						// change after the reset.
						settingValueHelper.markChanged();
						// Sets the result and leaves the screen; the steps below still run in this
						// same callback.
						onBackPressed();
						if (nightMode) {
							// onDestroy reads this flag and switches the theme back to the day
							// variant.
							isThemeReset = true;
						}
						// If English was forced, the resources are switched back to the device
						// default locale in the same way as the language switch does.
						if (English) {
							Locale locale = Locale.getDefault();
							Resources resources = getResources();
							Configuration config = resources.getConfiguration();
							config.setLocale(locale);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								config.setLocales(new LocaleList(locale));
							}
							onConfigurationChanged(config);
							LocaleUtil.applyLanguage(SettingActivity.this, null);
						}
					}
				}).show();
		} else if (id == R.id.setting_voice_sensitivity_item) {
			AudioSensitivityDialog.bindSensitivitySummary(this, mVoiceSensitivityItem);
		} else {
			// Every id not matched above, including the toolbar's navigation button, leaves the
			// screen with a result.
			onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pushes the new configuration into the resources, so later string lookups use the locale
		// it carries.
		getResources().updateConfiguration(newConfig, dm);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in bindView, so the wall manager no longer holds this
		// activity.
		AppWallManager.getInstance().removeDataChangedListener(mAppWallListener);
		if (isThemeReset) {
			NightThemeColors nightColors = (NightThemeColors) ThemeManager.getInstance().getNightColors();
			ThemeManager.getInstance().setTheme(nightColors.dayVariant());

		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		CommenMaterialDialog.Params builder = DialogFactory.createDialogBuilder(this);
		// Both location codes get the location text; any other code gets the audio text.
		builder.message = getString(requestCode == REQUEST_CODE_FOR_RECORD_LOCATION || requestCode == REQUEST_CODE_FOR_LOCATION_STAMP ? R.string.m_permissions_location_ask_again
			: R.string.m_permissions_audio_ask_again);

		// The dialog carries the original request code, so a result that comes back under it
		// reaches the matching branch of onActivityResult.
		PermissionSettingsDialog.Builder pdBuilder = new PermissionSettingsDialog.Builder(this).setDialog(builder).setRequestCode(requestCode);
		pdBuilder.build().show();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// A grant counts only if location is then usable; a location or stamp grant without it
		// falls through to onPermissionsDenied below.
		if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
			if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
				mGpsTagSwitch.setChecked(true);
				CameraPreferences.getInstance().setRecordLocation(true);
				return;
			}
		} else if (requestCode == REQUEST_CODE_FOR_LOCATION_STAMP) {
			if (LocationPermissionHelper.getInstance().isLocationEnabled9(this)) {
				// 已同意定位权限
				CameraPreferences.getInstance().setWriteLocationWatermark(true);
				mGpsStampSwitch.setChecked(true);
				return;
			}
		} else if (PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
			mAudioControlSwitch.setChecked(true);
			CameraPreferences.getInstance().setVoiceControlEnabled(true);
			mVoiceSensitivityItem.setVisibility(View.VISIBLE);
			return;
		}
		// Reached when a grant did not leave the feature usable, so the user is sent to the
		// permission settings dialog as for a denial.
		onPermissionsDenied(requestCode, perms);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes this as the callbacks target, so the result ends in onPermissionsGranted or
		// onPermissionsDenied.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	public void isSdcardEnable(boolean enable) {
		if (enable) {
			mSDCardSwitch.setOnCheckedChangeListener(this);
			mSDCardSwitch.setVisibility(View.VISIBLE);
			boolean needRequest = CameraPreferences.getInstance().needRequestPermission();
			boolean saveInSdcard = CameraPreferences.getInstance().isSaveInSdcard();
			// On older storage, when a grant was flagged as missing, the switch shows on only if
			// some persisted URI permission exists. Example: a stored true with an empty list
			// shows off and shows the folder row, and the stored value is left unchanged.
			if (needRequest && !SystemUtil.isScopedStorage()) {
				List<UriPermission> uriList = getContentResolver().getPersistedUriPermissions();
				saveInSdcard = saveInSdcard && !uriList.isEmpty();
			}
			mSDCardSwitch.setChecked(saveInSdcard);
			if (!SystemUtil.isScopedStorage()) {
				mStoragePathItem.setVisibility(saveInSdcard ? View.GONE : View.VISIBLE);
			}
		} else {
			mSDCardSwitch.setVisibility(View.GONE);
			// With no card the folder row is shown again, so the internal path can still be
			// chosen.
			if (!SystemUtil.isScopedStorage()) {
				mStoragePathItem.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateAlbumHide() {
		BackgroundExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the background executor with the album path derived from the current
				// save directory.
				AlbumManager.getInstance().refreshAlbum(AlbumPathHelper.getAlbumPath(StorageHelper.getSaveDirectory()), false);
			}
		});
	}

	/**
	 * Recolors the toolbar, status bar, navigation bar and content background from the current
	 * theme variant. The back icon and the content background follow isNight.
	 */
	public void updateNightMode() {
		// Reads the current theme variant, whatever its name suggests; it is the day or night
		// variant as set by the night switch or the reset.
		ThemeVariant night = (ThemeVariant) ThemeManager.getInstance().getTheme();
		StatusBarUtil.setStatusBarColor(this, night.getStatusBarColor());
		mToolbar.setBackgroundColor(night.getBackgroundColor());
		mToolbar.setTitleTextColor(night.getTextColor());
		mToolbar.setNavigationIcon(night.isNight() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
		// Night uses opaque black for the content background; day uses a fixed light color.
		mContentScrollView.setBackgroundColor(night.isNight() ? 0xFF000000 : 0xFFEFEFF4);
		// The second argument is true for a day theme and false for a night theme.
		changeNavigationBarColor(night.getBackgroundColor(), !night.isNight());
	}
}
