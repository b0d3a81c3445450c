/*
 * Builds the camera settings screen from seventeen rows, described by parallel arrays of view ids,
 * titles, icons and checkbox states that share one index per row. onCreate reads the camera's
 * options from the launching intent and fills each row's summary and checkbox from
 * CameraPreferences. It wires every row to onClick, which drops repeated taps and dispatches to a
 * handler. A handler either flips a boolean preference and the row's checkbox at once, or opens a
 * single-choice dialog whose listener stores the pick. Location goes through a runtime permission
 * flow, and SD-card storage goes through a guide fragment or a document-tree picker whose result
 * arrives in onActivityResult.
 */
package com.android.camera.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.intent.check.IntentChecker;
import base.stats.util.PageTracker;
import base.ui.util.MediaUtils;
import com.android.camera.VideoQualityUtil;
import com.android.camera.util.CameraPreferences;
import com.android.camera.util.DialogUtil;
import com.android.camera.util.MediaInfoUtil;
import com.android.camera.util.file.MediaMountManager;
import com.android.camera.util.file.SdcardUtil;
import com.prisario.appwall.AppWallManager;
import com.lb.library.AppStatus;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.DialogParams;
import com.lb.library.permission.PermissionCallbacks;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.SettingsDialogBuilder;
import media.hd.photo.selfie.camera.R;

public class SettingsActivity extends AppCompatActivity implements PermissionCallbacks, View.OnClickListener {

    static {
        // Runs once when the class loads, before any layout of this screen is inflated, so the
        // vector icon resources used by the rows can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Intent extra keys the launcher must use; onCreate reads each one, and a missing array extra
     * leaves the matching field null.
     */
    public final static String PICTURE_W = "PICTURE_W";
    public final static String PICTURE_H = "PICTURE_H";
    public final static String CAMERA_ID = "CAMERA_ID";
    public final static String SCENE_LABELS = "SCENE_LABELS";
    public final static String SCENE_ENTRY_VALUES = "SCENE_ENTRY_VALUES";
    public final static String EXPOSURE_ENTRY_VALUES = "EXPOSURE_ENTRY_VALUES";
    public final static String EXPOSURE_LABELS = "EXPOSURE_LABELS";
    public final static String EXPOSURE_STEP = "EXPOSURE_STEP";
    public final static String WB_LABELS = "WB_LABELS";
    public final static String WB_ENTRY_VALUES = "WB_ENTRY_VALUES";

    /**
     * Request codes 1 and 4 come back through onActivityResult, while 3 comes back through the
     * permission callbacks. The values must stay distinct so the results can be told apart.
     */
    public final static int REQUEST_CODE_FOR_SELECT_FOLDER = 1;
    public final static int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 3;

    /**
     * sizesWidth and sizesHeight are parallel, so index i of both is one picture size;
     * clickResolution walks sizesWidth and indexes sizesHeight with the same i.
     */
    int[] sizesWidth;
    int[] sizesHeight;
    int cameraId;
    /**
     * The label lists hold string resource ids that are cast to int and passed to getString. They
     * run parallel to the entry-value lists of preference strings, so index i of both is one
     * option.
     */
    ArrayList sceneLabels;
    ArrayList sceneEntryValues;
    ArrayList wbLabels;
    ArrayList wbEntryValues;
    /**
     * Exposure entry values are integer strings that are multiplied by exposureStep before
     * comparing; exposureLabels is shown as-is and must line up with them index for index.
     */
    CharSequence[] exposureEntryValues;
    private CharSequence[] exposureLabels;
    float exposureStep;
    /**
     * Quality strings are decimal forms of CamcorderProfile constants, in the same form stored by
     * getVideoSize.
     */
    ArrayList supportedVideoQuality;
    /**
     * Holds the most recently shown dialog so onDestroy can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Index i of this array, settingItemPrimaryStr, settingItemIcon and hasBox all describe one
     * row. initBoxCheckedValue and initSummaryText write fixed indices (for example 14 is SD-card
     * storage), so a new row must be added at the same position in every array.
     */
    private int[] settingItemIds = new int[]{R.id.setting_resolution, R.id.setting_hdr, R.id.setting_grid,
            R.id.setting_shutter_sound, R.id.setting_scene, R.id.setting_exposure, R.id.setting_count_down_beep,
            R.id.setting_volume_key_take, R.id.setting_focus_sound, R.id.setting_video_size, R.id.setting_time_lapse,
            R.id.setting_record_location, R.id.setting_wb, R.id.setting_hd_preview,
            R.id.setting_storage_in_sdcard, R.id.setting_storage_path, R.id.setting_reset};

    private int[] settingItemPrimaryStr = new int[]{R.string.setting_picture_size_primary_text,
            R.string.setting_hdr_primary_text, R.string.setting_grid_primary_text,
            R.string.setting_shutter_sound_primary_text, R.string.setting_scene_primary_text,
            R.string.setting_exposure_primary_text, R.string.setting_timer_sound_primary_text,
            R.string.setting_volume_key_primary_text, R.string.setting_focus_sound_primary_text,
            R.string.setting_video_size, R.string.setting_time_lapse, R.string.setting_record_location_primary_text,
            R.string.setting_white_balance_primary_text, R.string.setting_hd_preview_primary_text,
            R.string.setting_storage_sdcard_primary_text, R.string.setting_storage_path_primary_text,
            R.string.setting_reset_primary_text};

    private int[] settingItemIcon = new int[]{R.drawable.vector_picture_size,
            R.drawable.vector_hdr, R.drawable.vector_grid, R.drawable.vector_shutter_sound, R.drawable.vector_scene,
            R.drawable.vector_exposure, R.drawable.vector_shutter_sound, R.drawable.vector_volume_key_pick,
            R.drawable.vector_focus_sound, R.drawable.vector_video_size,
            R.drawable.vector_time_lapse, R.drawable.vector_location,
            R.drawable.vector_wb, R.drawable.vector_hd_preview, R.drawable.vector_storage_sd_card,
            R.drawable.vector_storage_path, R.drawable.vector_reset,};

    // 勾选框状态：-1 表示不显示勾选框；0 表示未选中；1 表示选中
    private int[] hasBox = new int[]{-1, 0, 0, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0, 0, -1, -1};

    /**
     * Registered with MediaMountManager at the end of onCreate and unregistered in onDestroy.
     */
    private SdcardPermissionCallback settingActivityMediaMountedListener;

    // 初始化勾选框的选中状态
    private void initBoxCheckedValue() {
        // HDR is stored as the localized on/off text, so it is compared with the R.string.on value
        // rather than a boolean.
        hasBox[1] = getString(R.string.on).equals(CameraPreferences.getInstance().getHdr()) ? 1 : 0;
        hasBox[2] = CameraPreferences.getInstance().isGridOn() ? 1 : 0;
        hasBox[3] = CameraPreferences.getInstance().isShutter() ? 1 : 0;
        hasBox[6] = CameraPreferences.getInstance().isTimerSoundEffects() ? 1 : 0;
        hasBox[7] = CameraPreferences.getInstance().isVolumeKeyTake() ? 1 : 0;
        hasBox[8] = CameraPreferences.getInstance().isFocusSound() ? 1 : 0;
        hasBox[11] = CameraPreferences.getInstance().isRecordLocation() ? 1 : 0;
        hasBox[13] = CameraPreferences.getInstance().isHdPreview() ? 1 : 0;
        // Below API 21, index 14 keeps its initial 0. On 21 and later, when a permission grant is
        // needed, the box shows checked only if some persisted URI permission exists. For example,
        // saveInSdcard true with needRequestPermission true and no persisted grants shows
        // unchecked.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean isNeedRequestPermission = CameraPreferences.getInstance().isNeedRequestPermission();
            boolean isSaveInSdcard = CameraPreferences.getInstance().isSaveInSdcard();
            if (isNeedRequestPermission) {
                isSaveInSdcard = !getContentResolver().getPersistedUriPermissions().isEmpty() && isSaveInSdcard;
            }
            hasBox[14] = isSaveInSdcard ? 1 : 0;
        }
    }

    /**
     * Returns one summary per row in settingItemIds order; onCreate hides any row whose summary is
     * null or empty. It must run after the intent fields are read.
     */
    private String[] initSummaryText() {
        String[] summaryText = new String[settingItemIds.length];
        // 分辨率的信息
        String[] picSize = CameraPreferences.getInstance().getPictureSize(cameraId).split("x");
        // The stored size has the form "WxH". The product is rounded to whole megapixels:
        // 4000x3000 gives 12.0 + 0.5, truncated to 12, while 640x480 gives 0.307 + 0.5, truncated
        // to 0.
        int megapixels = (int) (Integer.parseInt(picSize[0]) * Integer.parseInt(picSize[1]) / 1000000f + .5f);
        // Sizes under half a megapixel would show "0MP", so they use one decimal instead; 640x480
        // becomes "0.3MP(4:3)  640x480".
        if (megapixels == 0) {
            float mp = Integer.parseInt(picSize[0])
                    * Integer.parseInt(picSize[1]) / 1000000f;

            summaryText[0] = String.format(Locale.getDefault(), "%.1f", mp)
                    + "MP("
                    + getAspectRatio(
                    Integer.parseInt(picSize[0]),
                    Integer.parseInt(picSize[1])) + ")  "
                    + picSize[0] + "x" + picSize[1];

        } else {
            // For example, 4000x3000 becomes "12MP(4:3)  4000x3000".
            summaryText[0] = megapixels
                    + "MP("
                    + getAspectRatio(
                    Integer.parseInt(picSize[0]),
                    Integer.parseInt(picSize[1])) + ")  "
                    + picSize[0] + "x" + picSize[1];
        }
        // HDR
        summaryText[1] = getString(R.string.setting_hdr_summary_text);
        // 格网
        summaryText[2] = getString(R.string.setting_grid_summary_text);
        // 快门音效
        summaryText[3] = getString(R.string.setting_shutter_sound_summary_text);
        // 场景
        try {
            // Null scene values give a null summary, which hides the row.
            if (sceneEntryValues != null) {
                // A stored mode missing from the list gives index -1, so get throws and the catch
                // falls back to the first label.
                int mSceneModePos = sceneEntryValues.indexOf(CameraPreferences.getInstance().getSceneMode());
                summaryText[4] = sceneLabels == null ? null : getString((int) sceneLabels.get(mSceneModePos));
            } else {
                summaryText[4] = null;
            }
        } catch (Exception e) {
            summaryText[4] = getString((int) sceneLabels.get(0));
        }
        // 曝光
        int exposure = (int) (CameraPreferences.getInstance().getExposure() * exposureStep);

        int index = -1;
        // Finds the first entry whose scaled value equals the stored one. This expects the
        // EXPOSURE_ENTRY_VALUES extra to have been supplied.
        for (int i = 0; i < exposureEntryValues.length; i++) {
            int expo = (int) (Integer.parseInt(String.valueOf(exposureEntryValues[i])) * exposureStep);
            if (expo == exposure) {
                index = i;
                break;
            }
        }
        // When no entry matches, the summary shows "0" instead of the stray value.
        summaryText[5] = String.valueOf(index == -1 ? "0" : exposure);
        // 计时器音效
        summaryText[6] = getString(R.string.setting_timer_sound_summary_text);
        // 音量键设置
        summaryText[7] = getString(R.string.setting_volume_key_summary_text);
        // 聚焦音效
        summaryText[8] = getString(R.string.setting_focus_sound_summary_text);
        // 视频分辨率选择
        String currentVideoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        // An unrecognized quality gives "", which hides the video size row.
        summaryText[9] = getVideoSizeText(currentVideoSize);
        // 延时摄影帧间隔
        String[] videoTimeLapseValues = getResources().getStringArray(
                R.array.pref_video_time_lapse_frame_interval_entryvalues);
        String[] videoTimeLapseEntries = getResources()
                .getStringArray(
                        R.array.pref_video_time_lapse_frame_interval_entries);
        // If the stored interval matches no entry value, summaryText[10] stays null and the
        // time-lapse row is hidden.
        for (int i = 0; i < videoTimeLapseValues.length; i++) {
            String current = CameraPreferences.getInstance().getTimeLapseInterval();
            if (videoTimeLapseValues[i].equals(current)) {
                summaryText[10] = videoTimeLapseEntries[i];
                break;
            }
        }
        // 记录地址
        summaryText[11] = getString(R.string.setting_record_location_summary_text);
        // 白平衡
        summaryText[12] = wbLabels == null ? null : getString((int) wbLabels.get(Math.max(0, wbEntryValues.indexOf(CameraPreferences.getInstance().getWhiteBalance()))));
        // 高清预览
        summaryText[13] = getString(R.string.setting_hd_preview_summary_text);
        // 内存卡存储选项
        summaryText[14] = getString(R.string.setting_storage_sdcard_summary_text);
        // 存储地址
        summaryText[15] = CameraPreferences.getInstance().getStoragePath();
        // 重置
        summaryText[16] = getString(R.string.setting_reset_summary_text);

        return summaryText;

    }


    /**
     * Compares against the decimal string of each CamcorderProfile constant, because preferences
     * store qualities as strings; any other quality maps to "".
     */
    public String getVideoSizeText(String videoQuality) {

        if (videoQuality.equals(Integer.toString(CamcorderProfile.QUALITY_1080P))) {
            return "1080P";
        }
        if (videoQuality.equals(Integer.toString(CamcorderProfile.QUALITY_720P))) {
            return "720P";
        }
        if (videoQuality.equals(Integer.toString(CamcorderProfile.QUALITY_480P))) {
            return "480P";
        }
        return "";
    }

    /**
     * Time of the last accepted click, in milliseconds, used to drop rapid repeats.
     */
    long oldTime = 0;

    @Override
    public void onClick(View v) {

        // 300 毫秒内的重复点击不处理
        long curTime = System.currentTimeMillis();
        // Ignored taps leave oldTime unchanged. Taps at 1000, 1200 and 1310 ms run the first, drop
        // the second (200 < 300) and run the third (310 since the last accepted tap).
        if (curTime - oldTime < 300) {
            return;
        } else {
            oldTime = curTime;
        }

        // Row ids missing from this switch do nothing; the gift item is wired separately near the
        // end of onCreate.
        switch (v.getId()) {
            case R.id.setting_resolution:
                clickResolution(v);
                break;

            case R.id.setting_hdr:
                clickHDR(v);
                break;

            case R.id.setting_grid:
                clickGrid(v);
                break;
            case R.id.setting_shutter_sound:
                clickSetShutterSound(v);
                break;

            case R.id.setting_volume_key_take:
                clickVolumeKeyTakePicture(v);
                break;
            case R.id.setting_count_down_beep:
                clickTimerSound(v);
                break;
            case R.id.setting_scene:
                clickSceneMode(v);
                break;
            case R.id.setting_exposure:
                clickExposure(v);
                break;
            case R.id.setting_focus_sound:
                clickFocusSound(v);
                break;

            case R.id.setting_hd_preview:
                clickHDPreview(v);
                break;
            case R.id.setting_storage_path:
                clickSelectStoragePath();
                break;
            case R.id.setting_storage_in_sdcard:
                clickStorageSdcard(v);
                break;
            case R.id.setting_time_lapse:
                clickTimeLapse(v);
                break;
            case R.id.setting_video_size:
                clickVideoSize(v);
                break;
            case R.id.setting_wb:
                clickWB(v);
                break;
            case R.id.setting_record_location:
                clickLocation(v);
                break;
            case R.id.setting_reset:
                clickReset();
                break;
            case R.id.setting_item_gift:
                AppWallManager.getInstance().showAppWall(this);
                break;

        }

    }

    // 设置相关的点击事件
    private void clickResolution(View v) {
        // Labels use the same megapixel rule and format as the resolution summary, but
        // String.format here uses the default formatting locale implicitly.
        AlertDialog.Builder mChoiceDialog = new AlertDialog.Builder(this);
        mChoiceDialog.setTitle(R.string.setting_picture_size_primary_text);
        CharSequence[] items = new CharSequence[sizesWidth.length];
        String selection = CameraPreferences.getInstance().getPictureSize(cameraId);
        int choice = 0;
        for (int i = 0; i < items.length; i++) {
            int megapixels = (int) (sizesWidth[i] * sizesHeight[i] / 1000000f + .5f);
            String label;

            if (megapixels == 0) {
                float mp = sizesWidth[i] * sizesHeight[i] / 1000000f;
                label = String.format("%.1f", mp) + "MP(" + getAspectRatio(sizesWidth[i], sizesHeight[i])
                        + ")  " + sizesWidth[i] + "x" + sizesHeight[i];
            } else {
                label = megapixels + "MP(" + getAspectRatio(sizesWidth[i], sizesHeight[i]) + ")"
                        + "  " + sizesWidth[i] + "x" + sizesHeight[i];
            }
            items[i] = label;
            // choice ends as the last index whose label ends with the stored "WxH" string, or 0 if
            // none does.
            if (label.toString().endsWith(selection)) {
                choice = i;
            }
        }

        // The listener gets the row view so it can update that row after a pick.
        mChoiceDialog.setSingleChoiceItems(items, choice, new ResolutionClickListener(this, v));
        mChoiceDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        this.dialog = mChoiceDialog.show();
        int itemSize = items.length;
        // Requests 48dp per item, so 10 sizes ask for 480dp in pixels. The request is made on the
        // dialog that show() returned.
        int heightDpW = MediaUtils.dpToPx(this, 48f) * itemSize;
        DialogUtil.setDialogHeight(this, heightDpW, dialog);
    }

    /**
     * Flips between the localized on and off strings: a stored off becomes on, and any other
     * stored value, including an unknown one, becomes off.
     */
    private void clickHDR(View itemView) {
        String flashMode = CameraPreferences.getInstance().getHdr();
        String onMode = getString(R.string.off);
        if (getString(R.string.off).equals(flashMode)) {
            onMode = getString(R.string.on);
        }
        // Each toggle handler looks up the checkbox inside the clicked row, so every row layout
        // needs R.id.folder_select_item_box.
        AppCompatImageView mHdrBox = (AppCompatImageView) itemView.findViewById(R.id.folder_select_item_box);
        mHdrBox.setSelected(getString(R.string.on).equals(onMode));
        // 保存HDR状态
        CameraPreferences.getInstance().setHdr(onMode);

    }

    /**
     * The checkbox and the preference both take the same negated value, so the screen and the
     * stored state stay in step.
     */
    public void clickGrid(View v) {

        boolean isSelected = !CameraPreferences.getInstance().isGridOn();
        AppCompatImageView gridBox = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        gridBox.setSelected(isSelected);

        // 更新格网状态
        CameraPreferences.getInstance().setGridOn(isSelected);

    }

    /**
     * Same toggle pattern as the grid row, applied to the shutter sound preference.
     */
    public void clickSetShutterSound(View v) {
        boolean isSelected = !CameraPreferences.getInstance().isShutter();
        AppCompatImageView shutSoundBox = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        shutSoundBox.setSelected(isSelected);

        // 保存快门音效状态
        CameraPreferences.getInstance().setShutter(isSelected);

    }

    /**
     * Same toggle pattern, applied to taking pictures with the volume key.
     */
    private void clickVolumeKeyTakePicture(View v) {
        boolean isSelected = !CameraPreferences.getInstance().isVolumeKeyTake();
        AppCompatImageView mIsVolumeKeyTake = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        mIsVolumeKeyTake.setSelected(isSelected);
        // 更新音量键拍照状态
        CameraPreferences.getInstance().setVolumeKeyTake(isSelected);

    }

    /**
     * Same toggle pattern, applied to the countdown timer sound.
     */
    public void clickTimerSound(View v) {
        boolean isSelected = !CameraPreferences.getInstance().isTimerSoundEffects();
        AppCompatImageView mTiemrSoundBox = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        mTiemrSoundBox.setSelected(isSelected);

        // 保存延时拍照音效状态
        CameraPreferences.getInstance().setTimerSoundEffects(isSelected);

    }

    /**
     * Builds the item texts from the label resource ids in list order, so index i of the dialog
     * matches sceneEntryValues index i.
     */
    private void clickSceneMode(View view) {
        AlertDialog.Builder sceneModeChoiceDialog = new AlertDialog.Builder(this);
        sceneModeChoiceDialog.setTitle(R.string.setting_scene_primary_text);

        CharSequence[] items = new CharSequence[sceneLabels.size()];
        for (int i = 0; i < sceneLabels.size(); i++) {
            items[i] = getString((int) sceneLabels.get(i));
        }

        int selection = 0;
        selection = sceneEntryValues.indexOf(CameraPreferences.getInstance().getSceneMode());
        // A mode that is not found (-1) preselects the first item.
        if (selection <= 0) {
            selection = 0;
        }
        sceneModeChoiceDialog.setSingleChoiceItems(items, selection, new SceneClickListener(this, view));
        sceneModeChoiceDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = sceneModeChoiceDialog.show();
    }

    /**
     * Uses the same scaled comparison as the summary; the default preselection is the middle
     * entry, so 13 entries give index 6.
     */
    private void clickExposure(View view) {
        AlertDialog.Builder exposureModeDialog = new AlertDialog.Builder(this);
        exposureModeDialog.setTitle(R.string.pref_exposure_title);

        int currentExposure = (int) (CameraPreferences.getInstance().getExposure() * exposureStep);

        int index = exposureEntryValues.length / 2;
        for (int i = 0; i < exposureEntryValues.length; i++) {
            int v = (int) (Integer.parseInt(String.valueOf(exposureEntryValues[i])) * exposureStep);
            if (v == currentExposure) {
                index = i;
                break;
            }
        }

        // exposureLabels is used directly as the item list, so its length must equal
        // exposureEntryValues.
        exposureModeDialog.setSingleChoiceItems(exposureLabels, index, new ExposureClickListener(this, view));
        exposureModeDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = exposureModeDialog.show();
    }

    /**
     * Items for qualities other than 1080P, 720P or 480P stay null.
     */
    private void clickVideoSize(View v) {
        CharSequence[] items = new CharSequence[supportedVideoQuality.size()];
        for (int i = 0; i < items.length; i++) {
            String quality = (String) supportedVideoQuality.get(i);
            if (quality.equals(Integer.toString(CamcorderProfile.QUALITY_1080P))) {
                items[i] = "1080P";
            }
            if (quality.equals(Integer.toString(CamcorderProfile.QUALITY_720P))) {
                items[i] = "720P";
            }
            if (quality.equals(Integer.toString(CamcorderProfile.QUALITY_480P))) {
                items[i] = "480P";
            }
        }

        AlertDialog.Builder videoSizeSelectDialog = new AlertDialog.Builder(this);
        videoSizeSelectDialog.setTitle(R.string.setting_video_size);
        // If the stored quality is not supported, indexOf returns -1 and the dialog opens with no
        // item checked.
        int choice = supportedVideoQuality.indexOf(CameraPreferences.getInstance().getVideoSize(cameraId));
        videoSizeSelectDialog.setSingleChoiceItems(items, choice, new VideoSizeClickListener(this, v));
        videoSizeSelectDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = videoSizeSelectDialog.show();

    }

    /**
     * Same toggle pattern, applied to the focus sound.
     */
    public void clickFocusSound(View v) {
        boolean isSelected = !CameraPreferences.getInstance().isFocusSound();
        AppCompatImageView mClickFocusSound = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        mClickFocusSound.setSelected(isSelected);
        // 对焦音效
        CameraPreferences.getInstance().setFocusSound(isSelected);

    }

    // 记录地理位置
    public void clickLocation(View v) {
        // The toggle runs only when both location permissions are held. Otherwise a request goes
        // out with code 3, and onPermissionsGranted later clicks this row again so the toggle
        // completes.
        if (PermissionHelper.hasPermissions(this,
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION)) {
            boolean recordLocation = !CameraPreferences.getInstance().isRecordLocation();
            AppCompatImageView recordLBox = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
            recordLBox.setSelected(recordLocation);
            // 是否记录位置信息
            CameraPreferences.getInstance().setRecordLocation(recordLocation);
        } else {
            // Supplies the rationale text shown with the permission request.
            DialogParams d = MediaInfoUtil.createStyledDialog((Context) this);
            d.message = getString(R.string.m_permissions_location_ask);

            PermissionRequestBuilder builder = new PermissionRequestBuilder(this, REQUEST_CODE_FOR_RECORD_LOCATION, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
            builder.setDialogParams(d);
            PermissionHelper.requestPermissions(builder.build());
        }
    }

    // 白平衡选择
    private void clickWB(View v) {
        // Unlike the summary, which clamps to the first label, a stored value missing here gives
        // -1, so no item is checked.
        AlertDialog.Builder wbDialog = new AlertDialog.Builder(this);
        wbDialog.setTitle(R.string.white_balance);
        CharSequence[] items = new CharSequence[wbLabels.size()];
        for (int i = 0; i < wbLabels.size(); i++) {
            items[i] = getString((int) wbLabels.get(i));
        }
        int choice = wbEntryValues.indexOf(CameraPreferences.getInstance().getWhiteBalance());
        wbDialog.setSingleChoiceItems(items, choice, new WbClickListener(this, v));
        wbDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = wbDialog.show();

    }

    /**
     * Same toggle pattern, applied to the HD preview setting.
     */
    private void clickHDPreview(View v) {
        boolean hdPreview = !CameraPreferences.getInstance().isHdPreview();
        AppCompatImageView mClickHDPre = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        mClickHDPre.setSelected(hdPreview);
        // 更新高清预览状态
        CameraPreferences.getInstance().setHdPreview(hdPreview);

    }

    /**
     * The folder picker's result is handled in onActivityResult under request code 1.
     */
    private void clickSelectStoragePath() {
        Intent intent = new Intent(this, SelectFolderActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_FOLDER);
    }

    /**
     * Does nothing below API 21. needRequestPermission is stored as the inverse of SD-card
     * support, and it is later used to decide whether a persisted URI grant must back the
     * checkbox.
     */
    private void clickStorageSdcard(View v) {
        AppCompatImageView mSdcardStorage = (AppCompatImageView) v.findViewById(R.id.folder_select_item_box);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean sdcardSupported = SdcardUtil.isSdcardSupported();
            CameraPreferences.getInstance().setNeedRequestPermission(!sdcardSupported);
            if (!sdcardSupported) {
                // Unsupported cards go through the grant flow, showing the guide unless the user
                // turned reminders off.
                grantSdcardPermission(!CameraPreferences.getInstance().isNoReminder());
            } else {
                boolean isSelected = !CameraPreferences.getInstance().isSaveInSdcard();
                mSdcardStorage.setSelected(isSelected);
                // While saving to the SD card, the storage path row and its divider are hidden,
                // because the two choices exclude each other.
                setStoragePathItemVisible(isSelected ? View.GONE : View.VISIBLE);
                CameraPreferences.getInstance().setSaveInSdcard(isSelected);
            }
        }
    }

    /**
     * Only the positive button acts; ResetClickListener receives the activity to carry out the
     * reset.
     */
    private void clickReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.setting_reset_dialog_title);
        builder.setMessage(R.string.setting_reset_dialog_msg);
        builder.setPositiveButton(R.string.dialog_ok, new ResetClickListener(this));
        builder.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = builder.show();
    }

    /**
     * Entries and values are parallel resource arrays; choice stays 0 if the stored interval
     * matches none.
     */
    private void clickTimeLapse(View v) {
        String[] videoTimeLapseValues = getResources().getStringArray(
                R.array.pref_video_time_lapse_frame_interval_entryvalues);
        String[] videoTimeLapseEntries = getResources().getStringArray(
                R.array.pref_video_time_lapse_frame_interval_entries);
        // 初始化选中的值
        int choice = 0;
        for (int i = 0; i < videoTimeLapseValues.length; i++) {

            String current = CameraPreferences.getInstance().getTimeLapseInterval();
            if (videoTimeLapseValues[i].equals(current)) {
                choice = i;
                break;
            }
        }

        AlertDialog.Builder timeLapseDialog = new AlertDialog.Builder(this);
        timeLapseDialog.setTitle(R.string.setting_time_lapse);
        // The listener gets both arrays so it can store the value and show the matching entry as
        // the row's summary.
        timeLapseDialog.setSingleChoiceItems(videoTimeLapseEntries, choice, new SummaryClickListener(this, videoTimeLapseValues, v, videoTimeLapseEntries));
        timeLapseDialog.setNegativeButton(R.string.accessibility_review_cancel, null);
        dialog = timeLapseDialog.show();
        int itemSize = videoTimeLapseValues.length;
        int heightDpW = MediaUtils.dpToPx(this, 48f) * itemSize;
        DialogUtil.setDialogHeight(this, heightDpW, dialog);
    }

    // 处理存储路径选择和SD卡授权的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 1 and 4 are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        // The path summary is re-read from preferences on any result code, including a cancel.
        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            TextView path = (TextView) findViewById(R.id.setting_storage_path)
                    .findViewById(R.id.summary_text);
            path.setText(CameraPreferences.getInstance().getStoragePath());
        } else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode) {
            // A cancelled picker returns null data, which leaves the setting untouched.
            if (data != null) {
                Uri sdcardUri = data.getData();
                try {
                    SdcardUtil.setExternalUri(sdcardUri);
                    // The persisted read/write grant is what initBoxCheckedValue and
                    // isSdcardEnable look for through getPersistedUriPermissions.
                    getContentResolver().takePersistableUriPermission(sdcardUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    CameraPreferences.getInstance().setSaveInSdcard(true);
                    ((AppCompatImageView) findViewById(R.id.setting_storage_in_sdcard)
                            .findViewById(R.id.folder_select_item_box)).setSelected(true);
                    setStoragePathItemVisible(View.GONE);
                    ToastUtil.show(this, 1, getResources().getString(R.string.sdcard_path_tip_success));
                } catch (Exception e) {
                    // An exception from storing the URI or taking the grant shows the failure
                    // toast and leaves the checkbox as it was.
                    ToastUtil.show(this, 1, getResources().getString(R.string.sdcard_path_tip_failed));
                }
            }
        }
    }

    // android 5.0之后授于拍照目录写入权限
    final void grantSdcardPermission(boolean showDialog) {
        // With showDialog set, the guide count is increased and a guide fragment is shown. It is
        // tagged with its class name, which onBackPressed looks up.
        if (showDialog) {
            int count = CameraPreferences.getInstance().getGuideShowCount() + 1;
            CameraPreferences.getInstance().setGuideShowCount(count);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            Fragment fragment = new FragmentGuide();
            beginTransaction.b(R.id.fragment_view, fragment, FragmentGuide.class.getSimpleName());
            beginTransaction.addToBackStack("");
            beginTransaction.a();
        } else {
            // Otherwise the system folder picker opens, and its result comes back with code 4.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, REQUEST_CODE_FOR_SD_CARD_PERMISSION);
        }
    }


    /**
     * The path row and its divider line always share the same visibility.
     */
    public void setStoragePathItemVisible(int visible) {
        findViewById(R.id.setting_storage_path).setVisibility(visible);
        findViewById(R.id.setting_storage_path_line).setVisibility(visible);
    }

    /**
     * Uses the same checked rule as initBoxCheckedValue; when the SD option is hidden, the path
     * row is forced visible so a location can still be chosen.
     */
    public void isSdcardEnable(boolean enable) {
        View storageChoiceItem = findViewById(R.id.setting_storage_in_sdcard);
        View storageChoiceLine = findViewById(R.id.setting_storage_in_sdcard_line);

        if (enable) {
            storageChoiceItem.setVisibility(View.VISIBLE);
            storageChoiceLine.setVisibility(View.VISIBLE);
            boolean isNeedRequestPermission = CameraPreferences.getInstance().isNeedRequestPermission();
            boolean isSelected = CameraPreferences.getInstance().isSaveInSdcard();

            if (isNeedRequestPermission) {
                isSelected = !getContentResolver().getPersistedUriPermissions().isEmpty() && isSelected;
            }
            storageChoiceItem.findViewById(R.id.folder_select_item_box).setSelected(isSelected);
            setStoragePathItemVisible(isSelected ? View.GONE : View.VISIBLE);
        } else {
            storageChoiceItem.setVisibility(View.GONE);
            storageChoiceLine.setVisibility(View.GONE);
            setStoragePathItemVisible(View.VISIBLE);
        }
    }

    /**
     * 初始化SettingActivity, 读取传过来的参数和组装设置子Item
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentChecker.check(getIntent());
        // When the app has not been initialized, this redirects to the splash screen, forwarding
        // the intent data, and finishes before any layout or preference access.
        if (!AppStatus.getInstance().isInitialized()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent() != null) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_settings);
        // Preferences are attached before any of the reads below.
        CameraPreferences.getInstance().attach(this);
        Toolbar tb = (Toolbar) findViewById(R.id.tb);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.onBackPressed();
            }
        });
        // 读取从相机中传过来的解析度数组参数
        Intent intent = getIntent();
        // Missing extras leave arrays and lists null, while cameraId defaults to 0 and
        // exposureStep to 0.
        sizesWidth = intent.getIntArrayExtra(PICTURE_W);
        sizesHeight = intent.getIntArrayExtra(PICTURE_H);
        cameraId = intent.getIntExtra(CAMERA_ID, 0);

        sceneLabels = intent.getIntegerArrayListExtra(SCENE_LABELS);
        sceneEntryValues = intent.getStringArrayListExtra(SCENE_ENTRY_VALUES);

        wbLabels = intent.getIntegerArrayListExtra(WB_LABELS);
        wbEntryValues = intent.getStringArrayListExtra(WB_ENTRY_VALUES);

        exposureEntryValues = intent.getCharSequenceArrayExtra((EXPOSURE_ENTRY_VALUES));
        exposureLabels = intent.getCharSequenceArrayExtra(EXPOSURE_LABELS);
        exposureStep = intent.getFloatExtra(EXPOSURE_STEP, 0.0f);

        // Video qualities come from the camera itself rather than from the intent.
        supportedVideoQuality = VideoQualityUtil.getSupportedQualities(cameraId);

        // 初始化每个settingItem的每个子条目显示的数据
        String[] summaries = initSummaryText();

        // 初始化系统每个checkbox的状态
        initBoxCheckedValue();

        // 添加每个item的属性
        for (int i = 0; i < settingItemIds.length; i++) {
            // Each row must contain folder_select_item_box, primary_text, summary_text and
            // setting_icon.
            View item = findViewById(settingItemIds[i]);
            AppCompatImageView shutSoundBox = (AppCompatImageView) item.findViewById(R.id.folder_select_item_box);
            // A value of -1 hides the checkbox; 1 and 0 set the checked state.
            if (hasBox[i] != -1) {
                shutSoundBox.setSelected(hasBox[i] == 1 ? true : false);
            } else {
                shutSoundBox.setVisibility(View.GONE);
            }

            ((TextView) item.findViewById(R.id.primary_text))
                    .setText(settingItemPrimaryStr[i]);
            TextView summaryTextView = ((TextView) item
                    .findViewById(R.id.summary_text));
            summaryTextView
                    .setText(summaries[i]);
            // A row with no summary is hidden, together with the sibling that follows it in the
            // parent, unless that sibling is itself a LinearLayout.
            if (TextUtils.isEmpty(summaries[i])) {
                item.setVisibility(View.GONE);
                LinearLayout ll = (LinearLayout) item.getParent();
                int count = ll.getChildCount();
                for (int k = 0; k < count; k++) {
                    if (ll.getChildAt(k).equals(item)) {
                        if ((k + 1) < count) {
                            View divide = ll.getChildAt(k + 1);
                            if (!(divide instanceof LinearLayout)) {
                                divide.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // Rows are clickable even when hidden, and onClick dispatches on their ids.
            item.setOnClickListener(this);
            ((AppCompatImageView) item.findViewById(R.id.setting_icon)).setImageResource(settingItemIcon[i]);
        }
        findViewById(R.id.setting_item_gift).setOnClickListener(this);
        // This listener is removed in onDestroy with the same reference.
        settingActivityMediaMountedListener = new SdcardPermissionCallback(this);
        MediaMountManager.getInstance().registerListener(settingActivityMediaMountedListener);
    }

    /**
     * Reduces by the gcd, then rounds ratios whose reduced terms both exceed 9. For example,
     * 1920x1088 reduces to 30:17, and 1.7647 + 0.05 formats to "1.8", which becomes 16:9.
     */
    final String getAspectRatio(int width, int height) {
        int factor = greatestCommonFactor(width, height);
        // The factor is 0 only when both sides are 0; that case skips the division.
        if (factor > 0) {
            width /= factor;
            height /= factor;
        }
        // Small reduced ratios such as 4:3 or 16:9 are returned unchanged.
        if (width > 9 && height > 9) {
            DecimalFormat df = new DecimalFormat("#.0");
            double data = (float) width / height + 0.05d;
            String value = df.format(data);
            // Only ratios near 1.8 or 1.4 are mapped; any other large ratio is returned in its
            // reduced form, such as 30:17 for values outside those bands.
            if ("1.8".equals(value)) {
                width = 16;
                height = 9;
            } else if ("1.4".equals(value)) {
                width = 4;
                height = 3;
            }
        }
        return width + ":" + height;
    }

    /**
     * Euclid's algorithm: gcd(4000, 3000) goes 4000 % 3000 = 1000, then 3000 % 1000 = 0, giving
     * 1000. A height of 0 returns the width.
     */
    private int greatestCommonFactor(int width, int height) {
        while (height > 0) {
            int temp = height;
            height = width % height;
            width = temp;
        }
        return width;
    }

    @Override
    protected void onPause() {
        // Page tracking is reported before the framework pause, mirroring onResume, which reports
        // after it.
        PageTracker.onPagePause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);

        // Refreshes the SD-card rows on every resume, so a grant or mount change made while away
        // shows up. The option is shown only with a non-empty external URI and the support flag
        // set.
        isSdcardEnable(!TextUtils.isEmpty(SdcardUtil.externalUri) && DialogUtil.sdcardSupported);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the last dialog keeps it from outliving this activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
        MediaMountManager.getInstance().unregisterListener(settingActivityMediaMountedListener);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the target, so the outcome arrives in onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        // Re-checks both permissions, since a partial grant should not toggle location. Clicking
        // the row again now takes the toggle branch of clickLocation.
        if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
            if (PermissionHelper.hasPermissions(this,
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION)) {
                findViewById(R.id.setting_record_location).callOnClick();
            } else {
                onPermissionsDenied(requestCode, list);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        // Used for any request code; it shows a dialog that carries the same code and asks again.
        DialogParams d = MediaInfoUtil.createStyledDialog((Context) this);
        d.message = getString(R.string.m_permissions_location_ask_again);

        SettingsDialogBuilder builder = new SettingsDialogBuilder(this);
        builder.setDialogParams(d);
        builder.setRequestCode(requestCode);
        builder.build().show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IntentChecker.check(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // While the guide fragment is present, back presses are swallowed, so the guide cannot be
        // dismissed this way.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(FragmentGuide.class.getSimpleName());
        if (findFragmentByTag != null) return;
        super.onBackPressed();
    }

    /**
     * Runs the normal back handling, which pops the guide from the back stack, then shows a
     * file-access dialog whose confirm button AccessConfirmListener handles.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.libfile_access_title);
        builder.setMessage(R.string.libfile_access_message);
        builder.setPositiveButton(android.R.string.ok, new AccessConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
