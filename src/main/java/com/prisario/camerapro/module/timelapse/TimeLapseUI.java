/*
 * Drives the time-lapse camera screen. Overlay gestures, focus events and the zoom and exposure
 * bars are routed to CameraManager, the speed/duration picker and info label are kept in step with
 * CameraPreferences, and controls are swapped between the idle and recording states. The
 * constructor finds the views and registers listeners, then ends with initControlView, which reads
 * camera capabilities and calls setupResolution. setupResolution builds new preview layout params
 * and passes them through takeShot to a PreviewShotCallback, which applies them on the UI thread
 * and later repositions the overlay labels. updateTimeLapse must run after the interval or
 * duration preference changes, so that the recording timer's time-lapse factor and the picker show
 * the new values.
 */
package com.prisario.camerapro.module.timelapse;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.camera.view.visible.VisibilityListener;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.TimeLapsePromptView;
import com.prisario.camerapro.views.TimeLapseSeekBar;
import com.prisario.camerapro.views.VideoTimeView;
import com.prisario.camerapro.views.ZoomSeekBar;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.TempDataStore;

import cameraPackage.CameraManager;

import res.DrawableUtil;

import java.util.List;

import media.hd.photo.selfie.camera.R;

/**
 * Receives click events through the inherited onClick, since every button here is registered with
 * setOnClickListener(this); it also listens to both seek bars and to overlay gestures and focus
 * events.
 */
public class TimeLapseUI extends CommonUI implements SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
    public final TimeLapseSeekBar timeLapseSeekBar;
    private final TextView mTimeLapseName;
    private final LinearLayout timeLapseLayout;
    private final AppCompatImageView mTimeLapseAutoBtn;
    private final AppCompatImageView mTimeLapseSpeedBtn;
    private final AppCompatImageView mTimeLapseDurationBtn;
    /**
     * timeLapseSpeedValue holds the stored interval strings and timeLapseSpeedValueEntries their
     * display labels, both indexed by the same position; the duration values serve as both stored
     * value and label.
     */
    private final String[] timeLapseSpeedValue;
    private final String[] timeLapseDurationValue;
    private final String[] timeLapseSpeedValueEntries;
    public final TextView mTimeLapseInfo;
    /**
     * Posted with a 2000 ms delay after exposure interaction and removed whenever a new
     * interaction starts, so the bar hides only after 2 s without a touch.
     */
    private final Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    };
    private final Resources res;
    AppCompatImageView mResumePauseBtn;
    ZoomSeekBar zoomSeekBar;
    RotateTextView mZoomBtn;
    final TextView mAeAfLockText;
    ExposureSeekBar mExposureSeekBar;
    private TimeLapseModule mTimeLapseModule;
    final TimeLapsePromptView mTimeLapsePrompt;
    private VideoTimeView mRecordingTimeView;
    private View mGalleryBtn;
    private ShutterButton mShutterBtn;
    /**
     * Bottom margin for the recording timer in the 0/180 rotations; setupResolution computes it
     * and setRecordingTimeViewRotation reads it.
     */
    private int mRecordingBottomMargin;

    public TimeLapseUI(CameraActivity activity, TimeLapseModule module, ViewGroup rootView) {
        super(activity, rootView);
        res = activity.getResources();
        mTimeLapseModule = module;

        mCameraView.setCameraListener(module);
        mCameraView.setFilter(activity.getCameraFilterFactory().getSelectedFilter());

        // Shared by the zoom bar and the exposure wrapper. The time-lapse picker row shows only
        // when neither bar is visible and focus is not locked, and hides as soon as either bar
        // appears.
        VisibilityListener visibilityListener = new VisibilityListener() {

            @Override
            public void onVisibilityChanged() {
                if (zoomSeekBar.getVisibility() != View.VISIBLE && mExposureWrap.getVisibility() != View.VISIBLE) {
                    if (!CameraManager.getInstance().isFocusLocked()) {
                        timeLapseLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    timeLapseLayout.setVisibility(View.INVISIBLE);
                }
            }
        };

        mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
        zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnVisiableChangedListener(visibilityListener);
        zoomSeekBar.setOnSeekBarChangeListener(this);

        mExposureWrap.setOnVisiableChangedListener(visibilityListener);
        mExposureSeekBar = mRootView.findViewById(R.id.exposure_seek_bar);
        mExposureSeekBar.setThumb(VectorDrawableCompat.create(res, R.drawable.vector_exposure_bar_thumb, null));
        mExposureSeekBar.setOnSeekBarChangeListener(this);

        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(module);

        mZoomBtn = mRootView.findViewById(R.id.zoom_btn);

        zoomSeekBar.bindText(mZoomBtn);

        mTimeLapseName = activity.findViewById(R.id.time_lapse_name);
        timeLapseLayout = mRootView.findViewById(R.id.time_lapse_seek_bar_layout);
        mTimeLapseAutoBtn = mRootView.findViewById(R.id.time_lapse_auto_btn);
        mTimeLapseAutoBtn.setOnClickListener(this);
        String duration = CameraPreferences.getInstance().getTimeLapseDuration();
        String interval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
        mTimeLapseAutoBtn.setSelected(duration.equals("\u221e") && interval.equals("133"));
        mTimeLapseSpeedBtn = mRootView.findViewById(R.id.time_lapse_speed_btn);
        mTimeLapseSpeedBtn.setOnClickListener(this);
        mTimeLapseDurationBtn = mRootView.findViewById(R.id.time_lapse_duration_btn);
        mTimeLapseDurationBtn.setOnClickListener(this);

        timeLapseSpeedValue = res.getStringArray(R.array.pref_video_time_lapse_frame_interval_entryvalues);
        timeLapseDurationValue = res.getStringArray(R.array.pref_video_time_lapse_duration_values);
        timeLapseSpeedValueEntries = res.getStringArray(R.array.pref_video_time_lapse_frame_interval_entries);
        mTimeLapseName.setText(R.string.time_lapse_speed);
        mTimeLapsePrompt = mRootView.findViewById(R.id.time_lapse_prompt);
        mTimeLapseInfo = mRootView.findViewById(R.id.time_lapse_info);

        timeLapseSeekBar = mRootView.findViewById(R.id.time_lapse_seek_bar);
        // Each time the picker appears or disappears, the info label is rebuilt from the current
        // preferences; updateTimeLapseInfo hides the label while the picker is visible.
        timeLapseSeekBar.setOnVisibilityChangedListener(new TimeLapseSeekBar.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                updateTimeLapseInfo(visible, CameraPreferences.getInstance().getTimeLapseFrameInterval(), CameraPreferences.getInstance().getTimeLapseDuration());
            }
        });
        updateTimeLapseInfo(timeLapseSeekBar.getVisibility() == View.VISIBLE, interval, duration);
        // The position indexes the duration array or the speed array, depending on which of the
        // two buttons is selected. The speed button is checked first, so with neither button
        // selected the position is stored as a duration.
        timeLapseSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {

            @Override
            public void onSelect(int position) {
                boolean auto = false;
                // Duration branch: only the duration is written and updateTimeLapse is not called,
                // so the timer factor, which depends only on the interval, stays as it was.
                if (!mTimeLapseSpeedBtn.isSelected()) {
                    CameraPreferences.getInstance().setTimeLapseDuration(timeLapseDurationValue[position]);
                    String interval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
                    // Auto holds only when position 0 is chosen and the stored interval is "133".
                    auto = position == 0 && interval.equals("133");
                    // Prompt
                    int index = 0;
                    for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                        if (timeLapseSpeedValue[i].equals(interval)) {
                            index = i;
                            break;
                        }
                    }
                    mTimeLapsePrompt.onDurationChanged(timeLapseDurationValue[position], timeLapseSpeedValueEntries[index]);
                } else {
                    // Speed branch: writes the interval, then updateTimeLapse recomputes the timer
                    // factor from it.
                    CameraPreferences.getInstance().setTimeLapseFrameInterval(timeLapseSpeedValue[position]);
                    String currentDuration = CameraPreferences.getInstance().getTimeLapseDuration();
                    auto = position == 0 && currentDuration.equals("\u221e");
                    // Prompt
                    mTimeLapsePrompt.onSpeedChanged(timeLapseSpeedValueEntries[position]);
                    updateTimeLapse();
                }
                mTimeLapseAutoBtn.setSelected(auto);
            }
        });
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mTimeLapsePrompt.setVisibility(View.INVISIBLE);
            }
        };
        // Holding the bar for more than 600 ms hides the prompt; lifting the finger cancels a
        // pending hide and shows the prompt again, so a quick tap never hides it.
        timeLapseSeekBar.setTouchEventListener(new TimeLapseSeekBar.TouchEventListener() {
            @Override
            public void onTouch(boolean down) {
                if (down) {
                    mTimeLapsePrompt.postDelayed(runnable, 600);
                } else {
                    mTimeLapsePrompt.removeCallbacks(runnable);
                    mTimeLapsePrompt.setVisibility(View.VISIBLE);
                }
            }
        });

        mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
        mRecordingTimeView.setDisplayCentiSeconds(true);
        // Integer.MAX_VALUE leaves the timer effectively unbounded, which matches the unlimited
        // duration option.
        mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);

        updateTimeLapse();

        // The view starts hidden; BlurPreviewTask checks for alpha 0 and then passes no blur
        // bitmap, and LayoutRestoreTask sets alpha back to 1 after the first resize.
        mCameraView.setAlpha(0);
        mGalleryBtn = activity.findViewById(R.id.gallery_btn);
        mShutterBtn = activity.getShutterBtn();
        mShutterBtn.setVisibility(View.VISIBLE);
        mShutterBtn.setMode(ShutterButton.ShutterMode.TIME_LAPSE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        mShutterBtn.setLongClickable(false);
        ImageViewCompat.setImageTintList(mShutterBtn, ColorStateListUtil.createColorStateList(-647907, -856285923));
        activity.setFilterBtnVisibility(View.GONE);
        activity.findViewById(R.id.floating_shutter_button).setVisibility(View.GONE);

        AppCompatTextView moduleNametTextView = activity.getModuleNameTextView();
        moduleNametTextView.setText(R.string.camera_module_time_lapse);
        Drawable drawable = DrawableUtil.getDrawable(activity, R.drawable.vector_close_module);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        moduleNametTextView.setCompoundDrawables(null, null, drawable, null);

        // Must come after every view lookup above, because it ends in setupResolution, which lays
        // out these views.
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * At 0 or 180 the timer sits bottom-centre above the shutter. At 90 or 270 it is centred
     * vertically on the preview. Example: App.screenHeight 2000 and a preview spanning 200..1400 (centre 800)
     * give a bottom margin of 200.
     */
    private void setRecordingTimeViewRotation(int rotation) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
        if (rotation == 0 || rotation == 180) {
            lp.bottomMargin = mRecordingBottomMargin;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
            // Rotation 90 pins the timer to the right edge and 270 to the left, with the bottom
            // margin shifting it from screen centre to preview centre.
            lp.gravity = (rotation == 90 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        }
        mRecordingTimeView.setLayoutParams(lp);
        mRecordingTimeView.setRotation(rotation);
    }

    /**
     * Returns true only when it actually closed a visible picker, so interceptSingleTapUp can
     * consume a tap that merely dismisses the picker.
     */
    public boolean hiddenTimeLapseSeekBar() {
        if (this.timeLapseSeekBar.getVisibility() == View.VISIBLE) {
            this.mTimeLapseSpeedBtn.setSelected(false);
            this.mTimeLapseDurationBtn.setSelected(false);
            this.timeLapseSeekBar.setVisibility(View.INVISIBLE);
            this.mTimeLapseName.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Reverses showRecordUi: it stops the timer and shutter animation, hides the recording bar and
     * brings back the top bar, gallery, module name, camera switch and settings buttons.
     */
    public void hideRecordUi() {
        mRecordingTimeView.cancelCount();
        mRecordingTimeView.setAlpha(0f);
        mActivity.setFilterBtnVisibility(View.GONE);
        mGalleryBtn.setVisibility(View.VISIBLE);
        mTopBar.setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
        mShutterBtn.stopTimeLapseAnim();
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        // mResumePauseBtn is looked up only in showRecordUi on API 24+, so it stays null until the
        // first recording on such devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mResumePauseBtn != null) {
            mResumePauseBtn.setVisibility(View.INVISIBLE);
        }
        mOverlayView.setShowFaceRect(true);

        // The picker row returns only if neither the exposure bar nor the zoom bar is showing, the
        // same rule the visibility listener applies.
        if (mExposureWrap.getVisibility() != View.VISIBLE && zoomSeekBar.getVisibility() != View.VISIBLE) {
            timeLapseLayout.setVisibility(View.VISIBLE);
        }
        mActivity.getModuleNameTextView().setVisibility(View.VISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mActivity.getSettingBtn().setVisibility(View.VISIBLE);
    }

    /**
     * Reloads camera capabilities into camera2Info and reconfigures exposure, zoom, torch and
     * resolution for the given camera. If the preview is already running, it stops it and sets the
     * new preview size on a background thread.
     */
    public void initControlView(String facing) {
        camera2Info = CameraManager.getInstance().getCameraParams();
        setUpExposure();
        float maxZoom = camera2Info.getMaxZoom();
        // Zoom controls are enabled only when the camera reports a maximum zoom above 1.0;
        // otherwise the overlay and shutter are told zoom is unsupported.
        if (maxZoom > 1.0) {
            zoomSeekBar.postCallbacks(0L);
            mZoomBtn.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, true);
            zoomSeekBar.setMaxSpaces(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, true);
        }

        View topBarTorchSpace = mRootView.findViewById(R.id.top_bar_torch_space);
        if (camera2Info.isFlashSupported()) {
            mFlashBtn.setVisibility(View.VISIBLE);
            topBarTorchSpace.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setOnClickListener(this);
            setupTorchButton(CameraPreferences.getInstance().getTorchState(facing));
        } else {
            mFlashBtn.setVisibility(View.GONE);
            topBarTorchSpace.setVisibility(View.GONE);
            mTorchBtnRecording.setVisibility(View.GONE);
        }

        Size videoSize = CameraPreferences.getInstance().getVideoSize(facing);
        List<Size> sizes = camera2Info.getVideoSizes();
        // A saved size the camera no longer lists is replaced with the first reported size; an
        // empty size list would make get(0) throw.
        if (!sizes.contains(videoSize)) {
            videoSize = sizes.get(0);
        }

        setupResolutionBtnIcon(videoSize);
        // The preview ratio is width over height of the video size, e.g. 1920x1080 gives
        // 1.7777778, which setupResolution matches exactly as its 16:9 case.
        setupResolution((float) videoSize.getWidth() / videoSize.getHeight());

        // The preview is stopped first so the new size can be applied by setPreviewSize on
        // BackgroundExecutor.
        if (CameraManager.getInstance().isPreviewing()) {
            CameraManager.getInstance().stopPreview();
            final Size finalVideoSize = videoSize;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().setPreviewSize(finalVideoSize.getWidth(), finalVideoSize.getHeight(), 0, 0);
                }
            });
        }
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        if (mExposureWrap.getVisibility() != View.VISIBLE && zoomSeekBar.getVisibility() != View.VISIBLE) {
            timeLapseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.time_lapse_module;
    }

    /**
     * Converts the timer's elapsed value to recorded video time by dividing by the time-lapse
     * factor; with an interval of 1000 the factor is 30, so an elapsed value of 30000 gives 1000.
     */
    public long getVideoRecorderDuration() {
        return (long) (mRecordingTimeView.getDuration() / mRecordingTimeView.getTimeLapseSeconds());
    }

    @Override
    public boolean interceptSingleTapUp(MotionEvent e) {
        return hiddenTimeLapseSeekBar();
    }

    public boolean isTorchBtnShown() {
        return mFlashBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_flash || id == R.id.top_bar_torch_recording) {
            onClickTorch();
        } else if (id == R.id.zoom_btn) {
            float zoom = CameraManager.getInstance().getZoom();
            // Toggles between 1x and 2x. Any zoom other than exactly 1 returns to 1; setZoom
            // returns the value actually applied, and the button shows that value.
            float value = zoom != 1 ? 1 : 2;
            value = CameraManager.getInstance().setZoom(value);
            // Rounds to one decimal for display, e.g. 1.96 becomes Math.round(19.6) / 10 = 2.0,
            // shown as "2.0x".
            mZoomBtn.setText(Math.round(value * 10) / 10f + "x");
        } else if (id == R.id.pause_resume_btn) {
            // The selected state records whether recording is paused. The timer and shutter
            // animation are paused or resumed on every API level, but the recorder itself only on
            // API 24+.
            if (!v.isSelected()) {
                mResumePauseBtn.setSelected(true);
                mRecordingTimeView.pauseCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraManager.getInstance().pauseRecording();
                }
                mShutterBtn.pauseTimeLapseAnim();
            } else {
                mResumePauseBtn.setSelected(false);
                mRecordingTimeView.continueCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraManager.getInstance().resumeRecording();
                }
                mShutterBtn.startTimeLapseAnim();
            }
        } else if (id == R.id.top_bar_timer) {
            onTimerClick();
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, true);
        } else if (id == R.id.time_lapse_auto_btn) {
            // Auto cannot be switched off by tapping it again; choosing a speed or duration
            // deselects it through onSelect or updateTimeLapse.
            if (!v.isSelected()) {
                v.setSelected(true);
                CameraPreferences.getInstance().setTimeLapseFrameInterval("133");
                CameraPreferences.getInstance().setTimeLapseDuration("\u221e");
                // Moves the picker thumb to position 0 and hides the info label, since auto shows
                // no speed/duration summary.
                timeLapseSeekBar.updateSelectX(0);
                mTimeLapseInfo.setVisibility(View.INVISIBLE);
                updateTimeLapse();
            }
        } else if (id == R.id.time_lapse_speed_btn) {
            if (!v.isSelected()) {
                // The speed and duration buttons are mutually exclusive: selecting one clears the
                // other, and the picker is reloaded with the matching data.
                mTimeLapseDurationBtn.setSelected(false);
                v.setSelected(true);
                String frameInterval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
                // Falls back to the last speed entry when the stored interval matches none of the
                // values.
                int index = timeLapseSpeedValue.length - 1;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (frameInterval.equals(timeLapseSpeedValue[i])) {
                        index = i;
                        break;
                    }
                }
                timeLapseSeekBar.setVisibility(View.VISIBLE);
                mTimeLapseName.setText(R.string.time_lapse_speed);
                mTimeLapseName.setVisibility(View.VISIBLE);
                timeLapseSeekBar.setData(timeLapseSpeedValueEntries);
                timeLapseSeekBar.updateSelectX(index);
            } else {
                v.setSelected(false);
                timeLapseSeekBar.setVisibility(View.INVISIBLE);
                mTimeLapseName.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.time_lapse_duration_btn) {
            if (!v.isSelected()) {
                mTimeLapseSpeedBtn.setSelected(false);
                v.setSelected(true);
                String duration = CameraPreferences.getInstance().getTimeLapseDuration();
                // Falls back to the last duration entry when the stored duration matches none of
                // the values.
                int index = timeLapseDurationValue.length - 1;
                for (int i = 0; i < timeLapseDurationValue.length; i++) {
                    if (duration.equals(timeLapseDurationValue[i])) {
                        index = i;
                        break;
                    }
                }
                timeLapseSeekBar.setVisibility(View.VISIBLE);
                mTimeLapseName.setText(R.string.time_lapse_duration);
                mTimeLapseName.setVisibility(View.VISIBLE);
                timeLapseSeekBar.setData(timeLapseDurationValue);
                timeLapseSeekBar.updateSelectX(index);
            } else {
                v.setSelected(false);
                timeLapseSeekBar.setVisibility(View.INVISIBLE);
                mTimeLapseName.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.top_bar_module_more) {
            onClickModuleMore(v);
        }
    }

    @Override
    public void onFlingOpenFilter() {
        // no implement
    }

    @Override
    public void onFlingSwitchCamera() {
        mActivity.onCameraSwitch();
    }

    public void onLanguageChanged() {
        if (zoomSeekBar != null) {
            // Each bar is mirrored horizontally in right-to-left layouts and restored to 1
            // otherwise; the time-lapse bar also mirrors its paint, presumably so that its labels
            // stay readable.
            zoomSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            zoomSeekBar.invalidate();
        }
        if (mExposureSeekBar != null) {
            mExposureSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            mExposureSeekBar.invalidate();
        }
        if (timeLapseSeekBar != null) {
            timeLapseSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            timeLapseSeekBar.setPaintScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            timeLapseSeekBar.invalidate();
        }
        if (mTimeLapseSpeedBtn.isSelected()) {
            mTimeLapseName.setText(R.string.time_lapse_speed);
        } else {
            mTimeLapseName.setText(R.string.time_lapse_duration);
        }
        mAeAfLockText.setText(R.string.ae_af_lock);
        updateTimeLapseInfo(timeLapseSeekBar.getVisibility() == View.VISIBLE, CameraPreferences.getInstance().getTimeLapseFrameInterval(), CameraPreferences.getInstance().getTimeLapseDuration());
        mActivity.getModuleNameTextView().setText(R.string.camera_module_time_lapse);
    }

    @Override
    public void onLockExposureStart() {
        // Restarts the 2 s hide timer, so the exposure bar disappears 2 s after the last lock
        // start.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public void onLongPress(float x, float y) {
        // A long press shows the AE/AF lock label, while a single tap hides it; both then focus at
        // the touch point.
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mExposureSeekBar) {
            if (fromUser) {
                int minExposure = CameraManager.getInstance().getCameraParams().getMinExposure();
                // The bar works in tenths of an exposure step from minExposure. Example: min -12
                // and max 12 give a bar max of 240, so progress 125 maps to 12 + (-12) = 0, and
                // the bar switches to its theme colour for 0.
                progress = progress / 10 + minExposure;
                CameraManager.getInstance().setExposureCompensation(progress);
                mExposureSeekBar.updateTheme(progress == 0);
            }
        } else if (seekBar == zoomSeekBar) {
            if (fromUser) {
                float maxZoom = CameraManager.getInstance().getCameraParams().getMaxZoom();
                // Maps progress 0..100 linearly onto 1..maxZoom; with maxZoom 8, progress 50 gives
                // 50 / 100 * 7 + 1 = 4.5.
                float zoom = progress / 100f * (maxZoom - 1) + 1;
                zoom = CameraManager.getInstance().setZoom(zoom);
                mZoomBtn.setText(Math.round(zoom * 10) / 10f + "x");
            }
        }
    }

    @Override
    public void onResetExposureValue() {
        int max = mExposureSeekBar.getMax();
        // Resets to mid-bar; with min -12 and max 12 the bar max is 240, and progress 120 maps to
        // 0.
        mExposureSeekBar.setProgress(max / 2);
    }

    @Override
    public void onScale(ScaleGestureDetector p0) {
        float maxExposure = camera2Info.getMaxZoom();
        float zoom = CameraManager.getInstance().scaleZoom(p0.getScaleFactor());
        mZoomBtn.setText(Math.round(zoom * 10) / 10f + "x");
        // Inverse of the zoom bar mapping in onProgressChanged: a zoom of 4.5 with max 8 gives
        // (3.5 / 7) * 100 = 50.
        zoomSeekBar.setProgress((int) (((zoom - 1) / (maxExposure - 1))* 100));
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector p0) {
        // Cancels any pending auto-hide while pinching and shows the zoom bar in place of the
        // exposure bar; onScaleEnd re-arms the hide after 2500 ms.
        zoomSeekBar.removeCallbacks();
        zoomSeekBar.setVisibility(View.VISIBLE);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector p0) {
        zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // With tap-to-shoot enabled, a tap either acts as a shutter click or, during a countdown,
        // cancels it and starts recording at once; otherwise the tap focuses.
        if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
            if (isCountDownFinish()) {
                mTimeLapseModule.onShutterClick();
            } else {
                cancelCountDown();
                mTimeLapseModule.startRecording2();
            }
        } else {
            mOverlayView.startFocusAnim(x, y);
            mAeAfLockText.setVisibility(View.INVISIBLE);
            startFocus(x, y);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == mExposureSeekBar) {
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        } else if (seekBar == zoomSeekBar) {
            zoomSeekBar.removeCallbacks();
            zoomSeekBar.setVisibility(View.VISIBLE);
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mExposureSeekBar) {
            // Re-arms the 2 s auto-hide; if the bar ended in its theme colour (exposure 0), that
            // colour is cleared 500 ms later.
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
            if (mExposureSeekBar.isThemeColor()) {
                mExposureWrap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExposureSeekBar.updateTheme(false);
                        mExposureSeekBar.invalidate();
                    }
                }, 500);
            }
        } else if (seekBar == zoomSeekBar) {
            zoomSeekBar.postCallbacks(2500);
        }
    }

    @Override
    public void popupHide(boolean background) {
        mAeAfLockText.setAlpha(1);
    }

    @Override
    public void popupShow(boolean background) {
        mAeAfLockText.setAlpha(0);
    }

    public void setUpExposure() {
        int max = camera2Info.getMaxExposure();
        int min = camera2Info.getMinExposure();
        // A maximum exposure above 0 counts as support; the bar then spans (max - min) * 10 steps,
        // and the overlay's reset puts the bar back to its default.
        mOverlayView.supportExposure(max > 0);
        if (max > 0) {
            mExposureSeekBar.setMax((max - min) * 10);
            mOverlayView.resetExposureValue();
        } else {
            mExposureWrap.setVisibility(View.GONE);
        }
        mOverlayView.setLockFocus(false);
        // Cancelling focus and hiding the AE/AF label are posted to the UI thread, so
        // setUpExposure can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOverlayView.cancelFocus(false);
                mAeAfLockText.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setupResolution(float screenRate) {
        // Positions the preview and the controls around it for a width/height ratio. The exposure
        // bar, zoom bar and zoom button stack above the bottom bar plus shutter height, and the
        // preview's gravity and margins are picked by ratio and free height. The result is not
        // applied here but passed to takeShot.
        FrameLayout.LayoutParams ll_preview = resetPreviewLayoutParams();
        int shutterBtnDefaultHeight = mActivity.getShutterBtnDefaultHeight();
        // The free space comes from the inherited screenRate field, and only positive values
        // enlarge the 56dp bottom bar.
        float restDisposableSpace = calculateRemainDisposableSpace(this.screenRate, shutterBtnDefaultHeight);
        mActivity.updateShutterLayout(restDisposableSpace);
        int bottomBarHeight = (int) (DensityUtil.dp2px(mActivity, 56) + (restDisposableSpace > 0 ? restDisposableSpace : 0));
        ll_preview.width = App.screenWidth;
        // The preview height is the screen width times the ratio, e.g. 1080 * 1.7777778 gives 1920
        // px for 16:9.
        ll_preview.height = (int) (ll_preview.width * screenRate);
        FrameLayout.LayoutParams exposureParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureParams.bottomMargin = bottomBarHeight + shutterBtnDefaultHeight + DensityUtil.dp2px(mActivity, 8);
        mExposureWrap.setLayoutParams(exposureParams);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        params1.bottomMargin = exposureParams.bottomMargin;
        zoomSeekBar.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mZoomBtn.getLayoutParams();
        params2.bottomMargin = exposureParams.bottomMargin + DensityUtil.dp2px(mActivity, 56);
        mZoomBtn.setLayoutParams(params2);
        // The timer sits 40dp below the top of the shutter area.
        mRecordingBottomMargin = bottomBarHeight + shutterBtnDefaultHeight - DensityUtil.dp2px(mActivity, 40);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeLapseLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomBarHeight + shutterBtnDefaultHeight + DensityUtil.dp2px(mActivity, 4);
        timeLapseLayout.setLayoutParams(layoutParams);
        ll_preview.bottomMargin = 0;
        int top = TempDataStore.getStatusBarHeight(mActivity);

        // Exact float comparison works because the ratio comes from integer width / height, e.g.
        // 1920 / 1080 and 1440 / 1080 give these same float values.
        if (screenRate == 1.7777778F) {
            calculate16X9Rate(ll_preview);
        } else if (screenRate == 1.3333334F) {
            calculate4X3Rate(ll_preview, shutterBtnDefaultHeight);
        } else {
            // The threshold is 1.5 times App.screenWidth.
            float max16X9 = App.screenWidth * 1.5f;
            int screenH = App.screenHeight;
            float leftShutH = (int) (screenH - shutterBtnDefaultHeight - restDisposableSpace / 2 - top);
            // Room above the shutter beyond the threshold pins the preview to the top. Example:
            // screenWidth 1080 sets the threshold at 1620; a screen height of 2400, shutter 200,
            // free space 100 and status bar 60 leave 2090. If the free space exceeds 4dp, the
            // excess of 470 pushes the preview down to 60 + 470 / 3, which truncates to 216.
            if (leftShutH > max16X9) {
                ll_preview.gravity = Gravity.TOP;
                int dpToPx = DensityUtil.dp2px(mActivity, 4);
                if (restDisposableSpace > dpToPx) {
                    float diff = leftShutH - max16X9;
                    if (diff > dpToPx) {
                        ll_preview.topMargin = (int) (top + diff / 3);
                    } else {
                        ll_preview.topMargin = top - DensityUtil.dp2px(mActivity, 4);
                    }
                } else {
                    ll_preview.topMargin = top;
                }
            } else {
                // Second check: the height left after the shutter, the whole free space and a 56dp
                // bar; if that still exceeds the threshold, the preview is pinned to the very top
                // with no margin.
                leftShutH = (int) (screenH - shutterBtnDefaultHeight - restDisposableSpace - DensityUtil.dp2px(mActivity, 56));
                if (leftShutH > max16X9) {
                    ll_preview.gravity = Gravity.TOP;
                    ll_preview.topMargin = 0;
                } else {
                    // Otherwise the preview is anchored to the bottom above the navigation bar,
                    // raised by a quarter of the free space only when the height left below the
                    // status bar still exceeds the threshold.
                    int navigationHeight = TempDataStore.getNavigationBarHeight(mActivity);
                    int diff = App.screenHeight - top;
                    leftShutH = restDisposableSpace > 0 ? (int) (diff - restDisposableSpace / 2 - navigationHeight) : diff - navigationHeight;
                    ll_preview.gravity = Gravity.BOTTOM;
                    if (leftShutH > max16X9 && restDisposableSpace > 0) {
                        ll_preview.bottomMargin = (int) (navigationHeight + restDisposableSpace / 4);
                    } else {
                        ll_preview.bottomMargin = navigationHeight;
                    }
                }
            }
        }
        // The new params take effect in BlurPreviewTask once the current frame is captured, and
        // the status bar height travels along for LayoutRestoreTask.
        mCameraView.takeShot(new PreviewShotCallback(this, ll_preview, top));
    }

    public void setupResolutionBtnIcon(Size size) {
        // The icon is chosen by height alone, except at 480, where width 640 selects VGA. Heights
        // above 1088 show 4K, 1088 counts as 1080p, and any other height leaves the icon
        // unchanged.
        if (size.getHeight() > 1088) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_4k);
        } else if (size.getHeight() == 1088 || size.getHeight() == 1080) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_1080_p);
        } else if (size.getHeight() == 720) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_720p);
        } else if (size.getHeight() == 480) {
            if (size.getWidth() == 640) {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_vga);
            } else {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_480p);
            }
        }
    }

    public void showRecordUi() {
        // Enters the recording layout: it starts the timer and shutter animation, hides the top
        // bar, gallery, picker row and module controls, and repositions the timer for the current
        // rotation.
        mRecordingTimeView.startCount();
        mRecordingTimeView.setAlpha(1f);
        mActivity.setFilterBtnVisibility(View.INVISIBLE);
        mGalleryBtn.setVisibility(View.INVISIBLE);
        mTopBar.setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
        mShutterBtn.startTimeLapseAnim();
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The pause/resume button is looked up and wired once, on the first recording, and
            // reset to unpaused each time.
            if (mResumePauseBtn == null) {
                mResumePauseBtn = mActivity.findViewById(R.id.pause_resume_btn);
                mResumePauseBtn.setOnClickListener(this);
            }
            mResumePauseBtn.setVisibility(View.VISIBLE);
            mResumePauseBtn.setSelected(false);
        }
        mOverlayView.setShowFaceRect(false);
        timeLapseLayout.setVisibility(View.INVISIBLE);
        // Uses the timer's current rotation, so the recording layout matches the last uiRotate.
        setRecordingTimeViewRotation((int) mRecordingTimeView.getRotation());

        mActivity.getModuleNameTextView().setVisibility(View.INVISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        mActivity.getSettingBtn().setVisibility(View.INVISIBLE);
    }

    @Override
    public void startCountDown(int count) {
        super.startCountDown(count);
        timeLapseLayout.setVisibility(View.INVISIBLE);
    }

    private void startFocus(float x, float y) {
        // The exposure value and focus are reset before the new focus request; the exposure bar is
        // shown with no pending hide, and the zoom bar is hidden.
        mOverlayView.resetExposureValue();
        CameraManager.getInstance().resetFocus();
        // cancel the pending hide and show the exposure bar
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.INVISIBLE);
        // do focus
        boolean focusSuccess = CameraManager.getInstance().focusAt(true, x, y, mCameraView.getWidth(), mCameraView.getHeight());
        // When focusAt reports failure, the finish handler runs at once, so the focus UI does not
        // wait for a result that will not come.
        if (!focusSuccess) {
            notifyFinishFocus();
        }
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        super.uiRotate(rotation, animation);
        mTorchBtnRecording.uiRotate(rotation, animation);
        mZoomBtn.uiRotate(rotation, animation);
        // Keeps the timer in the right place and orientation when the device rotates.
        setRecordingTimeViewRotation(rotation);
    }

    public void updateTimeLapse() {
        String interval = CameraPreferences.getInstance().getTimeLapseFrameInterval();
        String duration = CameraPreferences.getInstance().getTimeLapseDuration();

        int intervalMillis = Integer.parseInt(interval);
        // Interval "133" is a special case with factor 4; any other interval gives 30 / (1000 /
        // interval), e.g. 1000 gives 30 and 500 gives 15. A non-numeric interval makes parseInt
        // throw.
        if (intervalMillis == 133) {
            mRecordingTimeView.setTimeLapseSeconds(4);
        } else {
            mRecordingTimeView.setTimeLapseSeconds((float) (30.0 / (1000.0 / intervalMillis)));
        }

        // Reloads the picker only if one of the buttons is already selected, so a hidden picker is
        // not opened here.
        if (!mTimeLapseSpeedBtn.isSelected()) {
            if (mTimeLapseDurationBtn.isSelected()) {
                int index = timeLapseDurationValue.length - 1;
                for (int i = 0; i < timeLapseDurationValue.length; i++) {
                    if (duration.equals(timeLapseDurationValue[i])) {
                        index = i;
                        break;
                    }
                }
                timeLapseSeekBar.setVisibility(View.VISIBLE);
                mTimeLapseName.setText(R.string.time_lapse_duration);
                mTimeLapseName.setVisibility(View.VISIBLE);
                timeLapseSeekBar.setData(timeLapseDurationValue);
                timeLapseSeekBar.updateSelectX(index);
            }
        } else {
            int index = timeLapseSpeedValue.length - 1;
            for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                if (interval.equals(timeLapseSpeedValue[i])) {
                    index = i;
                    break;
                }
            }
            timeLapseSeekBar.setVisibility(View.VISIBLE);
            mTimeLapseName.setText(R.string.time_lapse_speed);
            mTimeLapseName.setVisibility(View.VISIBLE);
            timeLapseSeekBar.setData(timeLapseSpeedValueEntries);
            timeLapseSeekBar.updateSelectX(index);
        }
        // Same auto rule as the constructor and onClick: unlimited duration together with interval
        // "133".
        boolean auto = duration.equals("\u221e") && interval.equals("133");
        mTimeLapseAutoBtn.setSelected(auto);
        if (auto) {
            mTimeLapseInfo.setVisibility(View.INVISIBLE);
        } else {
            // The summary is refreshed only while the picker is hidden; while it is visible, the
            // label keeps its current visibility and text.
            if (timeLapseSeekBar.getVisibility() != View.VISIBLE) {
                mTimeLapseInfo.setVisibility(View.VISIBLE);
                // Here an unmatched interval falls back to the first speed label, unlike
                // updateTimeLapseInfo, which uses the last.
                int index = 0;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (interval.equals(timeLapseSpeedValue[i])) {
                        index = i;
                        break;
                    }
                }
                String speed = timeLapseSpeedValueEntries[index];
                // Only the text before the first space is kept, so an entry "A B" shows as "A",
                // and an entry without a space is kept whole.
                int start = speed.indexOf(' ');
                if (start >= 0) {
                    speed = speed.substring(0, start);
                }
                if (duration.equals("\u221e")) {
                    mTimeLapseInfo.setText(speed + " | " + res.getString(R.string.setting_time_lapse_duration_unlimited));
                } else {
                    mTimeLapseInfo.setText(speed + " | " + duration + " " + mActivity.getResources().getString(R.string.setting_time_lapse_mins));
                }
            }
        }
    }

    private void updateTimeLapseInfo(boolean visibility, String interval, String duration) {
        // Auto hides the summary regardless of the picker; otherwise the summary is shown only
        // while the picker is hidden and is then rebuilt from the given interval and duration.
        if (mTimeLapseAutoBtn.isSelected()) {
            mTimeLapseInfo.setVisibility(View.INVISIBLE);
        } else {
            mTimeLapseInfo.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
            if (!visibility) {
                // Falls back to the last speed label when the interval matches no value.
                int index = timeLapseSpeedValue.length - 1;
                for (int i = 0; i < timeLapseSpeedValue.length; i++) {
                    if (interval.equals(timeLapseSpeedValue[i])) {
                        index = i;
                        break;
                    }
                }
                String speed = timeLapseSpeedValueEntries[index];
                int start = speed.indexOf(' ');
                if (start >= 0) {
                    speed = speed.substring(0, start);
                }

                if (duration.equals("\u221e")) {
                    mTimeLapseInfo.setText(speed + " | " + res.getString(R.string.setting_time_lapse_duration_unlimited));
                } else {
                    mTimeLapseInfo.setText(speed + " | " + duration + " " + res.getString(R.string.setting_time_lapse_mins));
                }
            }
        }
    }
}
