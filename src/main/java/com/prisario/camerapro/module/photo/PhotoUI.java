/*
 * Runs the photo-capture screen. It connects the camera preview, the overlay gestures, the zoom,
 * exposure and vignette seek bars, the blur controls, the floating shutter and the watermark panel
 * to the photo module and the CameraManager singleton. Taps and long presses on the overlay start
 * focusing and show the exposure bar, and pinches and the zoom bar both set CameraManager zoom
 * while keeping the label and bar in step. initControlView reads the camera parameters, then
 * setupResolution sizes the preview and the controls around it and reveals the camera view once a
 * frame snapshot has gone to the activity. Delayed runnables hide controls or fire the shutter,
 * and most view state follows CameraPreferences as read at the moment each method runs.
 */
package com.prisario.camerapro.module.photo;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import blur.BlurFilter;

import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.camera.watermark.WatermarkHelper;
import com.prisario.camera.watermark.Watermark;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.control.WatermarkControl;
import com.prisario.camerapro.module.FilterUI;
import com.prisario.camerapro.views.BlurView;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.FloatingShutterButton;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.VerticalSeekBar;
import com.prisario.camerapro.views.ZoomSeekBar;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.ActivityUiHelper;
import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;

import effect.VignetteFilter;

import filter.CameraFilter;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

/**
 * Listens for long clicks on both shutter buttons, for changes on all three seek bars, and for
 * overlay gesture and focus events. Several handlers do nothing while the capture control reports
 * that a burst is running.
 */
public class PhotoUI extends FilterUI implements View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
        CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
    /**
     * Module that receives shutter clicks, long presses and picture requests; the constructor also
     * makes it the camera view listener and the countdown-finished listener.
     */
    private PhotoModule mPhotoModule;
    ZoomSeekBar zoomSeekBar;
    ExposureSeekBar mExposureSeekBar;
    RotateTextView mZoomBtn;
    private final FloatingShutterButton mFloatingShutterButton;
    private final ShutterButton shutterBtn;

    /**
     * Bottom padding of the shutter row, returned by updateShutterLayout in setupResolution and
     * used to centre the floating shutter over the fixed one. It is zero until setupResolution
     * first runs, which the constructor reaches through initControlView.
     */
    private int cameraBtnPaddingBottom;
    private final View mTopTipLayout;
    private final TextView mAeAfLockText;
    public TextView mBurstCountText;
    /**
     * Its tag holds a Boolean copy of the timed-burst preference, written by updateBurstView and
     * onClick. Several methods cast that tag to boolean, so updateBurstView must run before any of
     * them, as it does in the constructor.
     */
    private final TextView timedBurstCloseBtn;
    public TextView mTimedBurstCountTimeView;
    private final VerticalSeekBar mVerticalSeekBar;
    /**
     * Overlay whose drags and pinches set the blur centre and radius on the camera view and on any
     * active BlurFilter.
     */
    private final BlurView mBlurView;
    private final WaterMarkLayout waterMarkLayout;
    private final WatermarkControl watermarkControl;

    /**
     * Builds and wires the screen. Order matters: updateBurstView gives the timed-burst button its
     * tag before anything reads it. initControlView comes last because setupResolution uses the
     * shutter buttons, seek bars and watermark layout assigned above.
     */
    public PhotoUI(CameraActivity activity, PhotoModule photoModule, ViewGroup root) {
        super(activity, root);
        this.mPhotoModule = photoModule;
        this.mCameraView.setCameraListener(photoModule);
        zoomSeekBar = this.mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        mExposureSeekBar = this.mRootView.findViewById(R.id.exposure_seek_bar);
        mExposureSeekBar.setThumb(VectorDrawableCompat.create(activity.getResources(), R.drawable.vector_exposure_bar_thumb, null));
        mExposureSeekBar.setOnSeekBarChangeListener(this);
        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(photoModule);
        mZoomBtn = this.mRootView.findViewById(R.id.zoom_btn);
        zoomSeekBar.bindText(mZoomBtn);
        // The camera view stays transparent until the delayed runnable in setupResolution sets
        // alpha back to 1 after the first layout, so a preview that is not yet sized is never
        // shown.
        this.mCameraView.setAlpha(0);
        setFilterRecyclerView(mRootView);
        this.mRootView.findViewById(R.id.close_filter).setOnClickListener(this);
        this.mTopTipLayout = this.mRootView.findViewById(R.id.top_tip_layout);
        this.mAeAfLockText = this.mRootView.findViewById(R.id.ae_af_lock_text);
        mBurstCountText = this.mRootView.findViewById(R.id.burst_count_text);
        timedBurstCloseBtn = this.mRootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseBtn.setOnClickListener(this);
        mTimedBurstCountTimeView = this.mRootView.findViewById(R.id.timed_burst_count_time_view);
        updateBurstView();
        mVerticalSeekBar = this.mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(this);
        // When vignette is enabled, the bar is shown and the preview starts at strength 80;
        // updateVignette applies the same rule later.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mCameraView.setColorTemperature(50);
        mBlurView = this.mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public boolean interceptTouch() {
                return false;
            }

            @Override
            public void onCenterChanged(float x, float y) {
                // The centre goes to both the camera view and any live BlurFilter so that the
                // preview and the filter agree.
                mCameraView.setBlurCenter(x, y);
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    ((BlurFilter) filter).setBlurCenter(x, y);
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    // The pixel radius is normalised by the shorter view side, so radius 360 on a
                    // 1080x1920 view gives 0.333. Nothing is applied while the view is unmeasured
                    // (min 0), which avoids dividing by zero, or while no BlurFilter is active.
                    int min = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (min > 0) {
                        float r = ((float) radius) / min;
                        mCameraView.setBlurRadius(r);
                        ((BlurFilter) filter).setBlurSize(r);
                    }
                }
            }

            @Override
            public void onTap(int x, int y) {
                mOverlayView.startFocusAnim((float) x, (float) y);
                mAeAfLockText.setVisibility(View.GONE);
                startFocus((float) x, (float) y);
                if (!photoModule.getCaptureControl().isBursting() && CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                    removeSnap();
                    mRootView.postDelayed(snapRunnable, 1500L);
                }
            }
        });
        // Starting normalised blur radius, on the same scale that onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32f);
        this.mRootView.findViewById(R.id.top_bar_watermark).setOnClickListener(this);
        waterMarkLayout = this.mRootView.findViewById(R.id.water_mark_layout);
        // Watermark panel callbacks. Shooting goes through startShutter, and while the panel is
        // shown the shutter row, the floating shutter and the module name are hidden.
        watermarkControl = new WatermarkControl(mRootView, activity, new WatermarkControl.OnWatermarkListener() {
            @Override
            public void onShoot() {
                startShutter();
            }

            @Override
            public void onVisibilityChanged(boolean show) {
                activity.getCameraBtnLayout().setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                mFloatingShutterButton.setShow(!show);
                activity.getModuleNameTextView().setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onWatermarkSelected(Watermark watermark) {
                // The watermark layout is resized to the current preview before the template is
                // applied, so the template is placed against the preview's real size.
                waterMarkLayout.setLayoutParams(previewLayout.getWidth(), previewLayout.getHeight());
                WatermarkHelper.apply(watermark, waterMarkLayout);
            }
        });

        shutterBtn = activity.getShutterBtn();
        shutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        shutterBtn.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(shutterBtn, ColorStateListUtil.createColorStateList(0xFFFFFFFF, 0xCCFFFFFF));
        activity.setFilterBtnVisibility(View.VISIBLE);
        shutterBtn.setOnLongClickListener(this);

        mFloatingShutterButton = activity.getFloatingShutterBtn();
        mFloatingShutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(mFloatingShutterButton, ColorStateListUtil.createColorStateList(0xFFFFFFFF, 0xCCFFFFFF));
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);

        // Turning dragging on also shows the fixed shutter. Turning it off re-centres the floating
        // button through onFloatingShutterButtonChanged and clears its pressed state.
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    shutterBtn.setVisibility(View.VISIBLE);
                } else {
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    activity.updateShutterBtnFunction();
                }
            }
        });
        AppCompatTextView moduleNameTextView = activity.getModuleNameTextView();
        moduleNameTextView.setText(R.string.camera_module_photo);
        moduleNameTextView.setCompoundDrawables(null, null, null, null);
        activity.updateShutterBtnFunction();
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * Shared focus path for taps and long presses. It cancels the pending exposure hide, shows the
     * exposure bar, moves the blur centre to the touch point and asks CameraManager to focus at
     * those view coordinates against the view size. If focusAt returns true, the zoom bar is
     * hidden while focusing; otherwise notifyFinishFocus ends the focus state at once. Any open
     * filter popup is closed last.
     */
    private void startFocus(float x, float y) {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.VISIBLE);
        mBlurView.setCenterPosition((int) x, (int) y);
        CameraManager.getInstance().resetFocus();
        mOverlayView.resetExposureValue();
        if (CameraManager.getInstance().focusAt(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            zoomSeekBar.setVisibility(View.INVISIBLE);
        } else {
            notifyFinishFocus();
        }
        closeFilterPopup();
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        mActivity.updateShutterBtnFunction();
        if ((boolean) timedBurstCloseBtn.getTag()) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_module;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public WatermarkControl getWatermarkControl() {
        return watermarkControl;
    }

    /**
     * Switches to the capturing layout. The top bar, shutter row and module name are hidden,
     * dragging and pinch zoom are switched off, and the floating shutter is pinned centred over
     * the shutter row. If the button was draggable, its margins are saved first so that
     * onFloatingShutterButtonChanged can put it back where the user left it.
     */
    public void hiddenViews() {
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        if ((boolean) timedBurstCloseBtn.getTag()) {
            timedBurstCloseBtn.setVisibility(View.GONE);
        }
        mFloatingShutterButton.setEnableDrag(false);
        mOverlayView.setIsZoomSupport(false);
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (mFloatingShutterButton.canDrag()) {
            floatingActionButtonPosition = new Pair<>(layoutParams.leftMargin, layoutParams.topMargin);
        }

        // For example, a width of 1080 and a shutter of 200 give left 440; a height of 2340 and
        // padding of 300 give top 2340 - 300 - 200 = 1840.
        int left = (App.screenWidth - shutterSize) / 2;
        layoutParams.setMarginStart(left);
        int top = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        layoutParams.topMargin = top;
        mFloatingShutterButton.setCanDrag(false);
        // With the hold-shutter function off, the fixed shutter is hidden and the floating one
        // takes its place; with it on, the floating button is forced visible.
        if (!CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            shutterBtn.setVisibility(View.INVISIBLE);
        } else {
            mFloatingShutterButton.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(layoutParams);
        closeFilterPopup();
        mActivity.getModuleNameTextView().setVisibility(View.INVISIBLE);
    }

    public void hideExposureLayout() {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes the controls for the active camera. It re-reads the camera parameters, sets up
     * exposure, resets zoom to 1.0x when the maximum zoom is above 1, and updates the flash and
     * resolution buttons. It then lays out the preview for the saved photo aspect ratio. A preview
     * that is already running is stopped, and a new preview size is chosen on the background
     * executor, because the ratio may have changed.
     */
    public void initControlView(String cameraId) {
        camera2Info = CameraManager.getInstance().getCameraParams();
        setUpExposure();
        float zoom = camera2Info.getMaxZoom();
        if (zoom > 1.0) {
            zoomSeekBar.postCallbacks(0L);
            mZoomBtn.setText("1.0x");
            CameraManager.getInstance().setZoom(1.0f);
            mOverlayView.setIsZoomSupport(true);
            mActivity.getShutterBtn().isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
            zoomSeekBar.setMaxSpaces(zoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mActivity.getShutterBtn().isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
        View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its spacer are shown only when the camera reports at least one
        // picture size.
        if (camera2Info.getPictureSizeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            resolutionSpace.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            resolutionSpace.setVisibility(View.GONE);
        }
        Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // A 4000x3000 size gives 1.3333334F, which setupResolution matches as its 4:3 case.
        float ratio = size.getWidth() / (float) size.getHeight();
        setupResolution(ratio);
        if (CameraManager.getInstance().isPreviewing()) {
            CameraManager.getInstance().stopPreview();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The best preview size for the ratio is picked from the camera's list, then
                    // set together with the chosen picture size.
                    Size previewSize = PreviewSizeUtil.getOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), size.getWidth(), size.getHeight());
                }
            });
        }
    }

    @Override
    public boolean interceptSingleTapUp(MotionEvent ev) {
        // Whichever call returns true first consumes the tap. When closing the filter popup
        // succeeds, the watermark panel is left alone.
        return closeFilterPopup() || watermarkControl.hidden();
    }

    public boolean isScaling() {
        // True while a pinch is in progress on either the overlay or the blur view.
        return mOverlayView.isScaling() || mBlurView.isChanging();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash();
        } else if (id == R.id.top_bar_resolution) {
            closeFilterPopup();
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_timer) {
            onTimerClick();
        } else if (id == R.id.close_filter) {
            onCloseFilter();
        } else if (id == R.id.floating_shutter_button) {
            startShutter();
        } else if (id == R.id.timed_burst_close_btn) {
            // Disables timed burst in preferences and clears the tag, so later show and hide calls
            // leave the button hidden.
            CameraPreferences.getInstance().setTimeBurstEnabled(false);
            timedBurstCloseBtn.setVisibility(View.GONE);
            timedBurstCloseBtn.setTag(false);
        } else if (id == R.id.top_bar_watermark) {
            closeFilterPopup();
            watermarkControl.pop();
        } else if (id == R.id.top_bar_module_more) {
            onClickModuleMore(v);
        }
    }

    @Override
    public void onFilterViewVisibilityChanged(final boolean visibility) {

    }

    @Override
    public void onFlingOpenFilter() {
        // A fling opens the filter list only when no burst or countdown is running and the list is
        // not already shown.
        if (!mPhotoModule.getCaptureControl().isBursting() && isCountDownFinish() && !isFilterRecyclerViewVisible()) {
            popupFilter();
        }
    }

    @Override
    public void onFlingSwitchCamera() {
        // A fling switches cameras only when no countdown or burst is in progress.
        if (isCountDownFinish() && !mPhotoModule.getCaptureControl().isBursting()) {
            mActivity.onCameraSwitch();
        }
    }

    /**
     * Applies the floating-shutter preference. When disabled, the button is pinned centred over
     * the shutter row, and the fixed shutter's visibility follows the hold-shutter preference.
     * When enabled, the button goes back to the position saved by hiddenViews, or else to a
     * default spot inset 16 dp from the right edge at 45% of the screen height, and the fixed
     * shutter is always shown.
     */
    public void onFloatingShutterButtonChanged() {
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        mFloatingShutterButton.setCanDrag(canDrag);
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!canDrag) {
            layoutParams.setMarginStart((App.screenWidth - shutterSize) / 2);
            layoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
            shutterBtn.setVisibility(CameraPreferences.getInstance().isHoldShutterButtonFunction() ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (floatingActionButtonPosition != null) {
                layoutParams.setMarginStart(floatingActionButtonPosition.first);
                layoutParams.topMargin = floatingActionButtonPosition.second;
            } else {
                layoutParams.setMarginStart((App.screenWidth - shutterSize) - DensityUtil.dp2px(mActivity, 16));
                // With a height of 2000 and a shutter of 200, this gives 900 - 100 = 800 px;
                // shutterSize / 2 is integer division before the float result is truncated.
                layoutParams.topMargin = (int) (App.screenHeight * 0.45F - shutterSize / 2);
            }
            shutterBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(layoutParams);
    }

    public void onLanguageChanged() {
        if (zoomSeekBar != null) {
            // Mirrors the zoom and exposure bars horizontally in right-to-left locales; both
            // expressions give -1 for RTL and 1 otherwise.
            zoomSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            zoomSeekBar.invalidate();
        }

        if (mExposureSeekBar != null) {
            mExposureSeekBar.setScaleX(!RtlUtil.isRtl(mActivity) ? 1 : -1);
            mExposureSeekBar.invalidate();
        }

        // Re-applies localised text to the filter list, the watermark titles and the fixed labels.
        updateFilterList();
        watermarkControl.updateTitle();
        mAeAfLockText.setText(R.string.ae_af_lock);
        timedBurstCloseBtn.setText(R.string.setting_timed_burst_primary_text);
        mActivity.getModuleNameTextView().setText(R.string.camera_module_photo);
        mStrengthTextView.setText(R.string.filter_strength);
    }

    @Override
    public void onLockExposureStart() {
        // A lock keeps the exposure bar up for 2 s from the start of the lock, then hides it.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public boolean onLongClick(View v) {
        if (CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            return false;
        }
        hideExposureLayout();
        if (isFilterRecyclerViewVisible()) {
            popupFilter();
        }
        mPhotoModule.onLongPress(v);
        return true;
    }

    @Override
    public void onLongPress(float x, float y) {
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float zoom;
        if (seekBar == mExposureSeekBar) {
            if (fromUser) {
                int minExposure = CameraManager.getInstance().getCameraParams().getMinExposure();
                // The bar holds ten steps per exposure index (see setUpExposure). With min -12,
                // progress 125 gives -12 + 12 = 0 through integer division, and the bar is themed
                // when the result is zero.
                int exposureValue = minExposure + progress / 10;
                CameraManager.getInstance().setExposureCompensation(exposureValue);
                mExposureSeekBar.updateTheme(exposureValue == 0);
            }
        } else if (seekBar == zoomSeekBar) {
            if (fromUser) {
                // Progress is treated as a percentage between 1x and maximum zoom: with max 8,
                // progress 50 gives 0.5 * 7 + 1 = 4.5. The label shows the zoom CameraManager
                // actually applied, rounded to one decimal: 4.46 becomes 44.6, then 45, then
                // "4.5x".
                zoom = (progress / 100.0F) * (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1f) + 1F;
                float realZoom = CameraManager.getInstance().setZoom(zoom);
                mZoomBtn.setText((Math.round(realZoom * 10.0F) / 10.0F) + "x");
            }
        } else if (seekBar == mVerticalSeekBar) {
            // The raw progress goes to both the camera view and any active VignetteFilter so that
            // the two stay equal.
            mCameraView.setVignetteParameter(progress);
            VignetteFilter vignetteFilter = (VignetteFilter) mCameraView.getFilter(VignetteFilter.class);
            if (vignetteFilter != null) {
                vignetteFilter.setStrength(progress);
            }
        }
    }

    @Override
    public void onResetExposureValue() {
        // Centres the bar. With a symmetric range such as -12..12, the maximum is 240 and the
        // middle, 120, maps to index 0. This setProgress is not a user change, so
        // onProgressChanged does not send it to the camera.
        int max = mExposureSeekBar.getMax();
        mExposureSeekBar.setProgress(max / 2);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        if (!mPhotoModule.getCaptureControl().isBursting()) {
            float maxZoom = camera2Info.getMaxZoom();
            float actualZoom = CameraManager.getInstance().scaleZoom(detector.getScaleFactor());
            mZoomBtn.setText((Math.round(actualZoom * 10.0F) / 10.0F) + "x");
            int progress = (int) ((actualZoom - 1) / (maxZoom - 1) * 100);
            zoomSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        if (!mPhotoModule.getCaptureControl().isBursting()) {
            closeFilterPopup();
            zoomSeekBar.removeCallbacks();
            zoomSeekBar.setVisibility(View.VISIBLE);
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (!mPhotoModule.getCaptureControl().isBursting()) {
            zoomSeekBar.postCallbacks(2500L);
        }
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        if (!isCountDownFinish()) {
            cancelCountDown();
            mPhotoModule.takePicture(mActivity.getPictureMode() != CameraActivity.pictureModes[0]);
        } else {
            mAeAfLockText.setVisibility(View.GONE);
            startFocus(x, y);
            if (!mPhotoModule.getCaptureControl().isBursting() && CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                removeSnap();
                mRootView.postDelayed(snapRunnable, 1500L);
            }
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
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
            // When an exposure drag ends, the bar is hidden 2 s later. If isThemeColor reports the
            // highlight, the highlight is cleared after 500 ms.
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
            zoomSeekBar.postCallbacks(2500L);
        }
    }

    @Override
    public void popupFilter() {
        watermarkControl.hidden();
        zoomSeekBar.setVisibility(View.INVISIBLE);
        hideExposureLayout();
        super.popupFilter();
    }

    @Override
    public void popupHide(boolean show) {
        // The argument is unused: the top tip layout is shown again when a popup hides and faded
        // out in popupShow.
        this.mTopTipLayout.setAlpha(1.0F);
    }

    @Override
    public void popupShow(boolean show) {
        this.mTopTipLayout.setAlpha(0.0F);
    }

    public void removeSnap() {
        mRootView.removeCallbacks(snapRunnable);
    }

    @Override
    protected void setFilter(CameraFilter filter) {
        mCameraView.setFilter(filter);
        final CameraFilter defaultFilter = mActivity.getCameraFilterFactory().getOriginalFilter();
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && mActivity.getFilterBtn() != null) {
            if (filter == defaultFilter) {
                mActivity.getFilterBtn().setImageResource(R.drawable.vector_filter);
            } else {
                mActivity.getFilterBtn().setImageResource(R.drawable.vector_filter_selected);
            }
        } else {
            mCameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity.getFilterBtn() != null) {
                        if (filter == defaultFilter) {
                            mActivity.getFilterBtn().setImageResource(R.drawable.vector_filter);
                        } else {
                            mActivity.getFilterBtn().setImageResource(R.drawable.vector_filter_selected);
                        }
                    }
                }
            });
        }
    }

    public void setUpExposure() {
        // Exposure support is inferred from a positive maximum. The bar gets ten steps per index,
        // so a range of -12..12 gives a maximum of 240; without support, the exposure bar is
        // removed. The focus lock is cleared, and the focus UI is cancelled through runOnUiThread,
        // which runs at once on the main thread and posts otherwise.
        int maxExposure = camera2Info.getMaxExposure();
        int minExposure = camera2Info.getMinExposure();
        mOverlayView.supportExposure(maxExposure > 0);
        if (maxExposure > 0) {
            mExposureSeekBar.setMax((maxExposure - minExposure) * 10);
            mOverlayView.resetExposureValue();
        } else {
            mExposureWrap.setVisibility(View.GONE);
        }
        mOverlayView.setLockFocus(false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOverlayView.cancelFocus(false);
                mAeAfLockText.setVisibility(View.GONE);
            }
        });
    }

    public void setWhichCollage(int which) {
        // Selects the collage layout and refreshes the flash button from the saved state. Flash is
        // set off for any picture mode but the first; the first mode uses the saved state.
        mOverlayView.setWhich(which);
        String flashState = CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCameraId());
        setupFlashButton(flashState);
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraManager.getInstance().setFlashMode(flashState, false);
        }
    }

    /**
     * Floating-shutter margins saved by hiddenViews while the button is draggable; null until
     * then, in which case onFloatingShutterButtonChanged uses the default spot.
     */
    private Pair<Integer, Integer> floatingActionButtonPosition;

    /**
     * Sizes the preview for a width/height aspect ratio and lays out the controls around it. The
     * 1:1, 4:3 and 16:9 ratios are matched by exact float equality with the value a width/height
     * division produces, for example 4000 / 3000f == 1.3333334F. Any other ratio takes the
     * screen's height/width as full screen. The preview is always screen-wide and ratio times the
     * width tall: 1080 * 1.3333334 gives 1440.
     */
    public void setupResolution(float screenRate) {
        final FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();
        int shutterButtonDefaultHeight = mActivity.getShutterBtnDefaultHeight();
        if (screenRate == 1.0F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            calculate1X1Rate(previewParams, shutterButtonDefaultHeight);
        } else if (screenRate == 1.3333334F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            calculate4X3Rate(previewParams, shutterButtonDefaultHeight);
        } else if (screenRate == 1.7777778F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            calculate16X9Rate(previewParams);
        } else {
            screenRate = App.screenHeight / (float) App.screenWidth;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        float remainDisposableSpace = calculateRemainDisposableSpace(this.screenRate, shutterButtonDefaultHeight);
        // updateShutterLayout receives the spare space and returns the bottom padding that later
        // anchors the floating shutter.
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);

        // The zoom bar, zoom label and exposure bar sit 56 dp plus any positive spare space above
        // the shutter's default height; the exposure bar goes a further 8 dp up and the label a
        // further 50 dp.
        int zoomSingleLayoutAppendBottomMargin = (int) (DensityUtil.dp2px(mActivity, 56) + (remainDisposableSpace > 0 ? remainDisposableSpace : 0));
        previewParams.width = App.screenWidth;
        previewParams.height = (int) (screenRate * previewParams.width);

        FrameLayout.LayoutParams exposureLayoutParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureLayoutParams.bottomMargin = zoomSingleLayoutAppendBottomMargin + shutterButtonDefaultHeight + DensityUtil.dp2px(mActivity, 8);
        mExposureWrap.setLayoutParams(exposureLayoutParams);
        FrameLayout.LayoutParams zoomSeekBarLp = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        zoomSeekBarLp.bottomMargin = zoomSingleLayoutAppendBottomMargin + shutterButtonDefaultHeight;
        zoomSeekBar.setLayoutParams(zoomSeekBarLp);
        FrameLayout.LayoutParams ZoomBtnLp = (FrameLayout.LayoutParams) mZoomBtn.getLayoutParams();
        ZoomBtnLp.bottomMargin = zoomSingleLayoutAppendBottomMargin + shutterButtonDefaultHeight + DensityUtil.dp2px(mActivity, 50);
        mZoomBtn.setLayoutParams(ZoomBtnLp);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams fllp = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The drag anchor is the screen's horizontal centre at the vertical middle of the shutter
        // row.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        if (!mFloatingShutterButton.canDrag()) {
            fllp.setMarginStart((App.screenWidth - shutterSize) / 2);
            fllp.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else {
            // A draggable button with both margins at zero counts as never placed and gets the
            // default right-side spot; any other margins are kept.
            if (fllp.getMarginStart() == 0 && fllp.topMargin == 0) {
                fllp.setMarginStart((App.screenWidth - shutterSize) - DensityUtil.dp2px(mActivity, 16));
                fllp.topMargin = (int) (App.screenHeight * 0.45F - shutterSize / 2);
            }
        }
        mFloatingShutterButton.setLayoutParams(fllp);
        FrameLayout.LayoutParams mBurstCountTextLayoutParams = (FrameLayout.LayoutParams) mBurstCountText.getLayoutParams();
        mBurstCountTextLayoutParams.bottomMargin = exposureLayoutParams.bottomMargin;
        // The tag stores the same bottom margin as an Integer.
        mBurstCountText.setTag(exposureLayoutParams.bottomMargin);
        mBurstCountText.setLayoutParams(mBurstCountTextLayoutParams);
        // Captures the current preview frame before the relayout. On the UI thread, if the camera
        // view is visible it is hidden and the frame is copied into an ARGB_8888 bitmap. On the
        // first layout alpha is already 0, so the activity receives a null bitmap. The activity
        // gets the new params before the preview layout is resized.
        mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
            public void onShot(IntBuffer bytes, final int width, final int height) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Bitmap bitmap = null;
                        if (mCameraView.getAlpha() != 0.0F) {
                            mCameraView.setAlpha(0.0F);
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(bytes);
                        }
                        mActivity.setBlurBitmap(bitmap, previewParams, true);
                        previewLayout.setLayoutParams(previewParams);
                        waterMarkLayout.setLayoutParams(previewParams.width, previewParams.height);
                        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
                        // After 400 ms, the filter group is refreshed, the camera view is revealed
                        // and the top tip layout is placed below either the status bar or the
                        // preview top.
                        mCameraView.postDelayed(new Runnable() {
                            public void run() {
                                mCameraView.updateGroupFilter();
                                mCameraView.setAlpha(1.0F);
                                int topBarTop = previewLayout.getTop();
                                int topBarBottom = ActivityUiHelper.getStatusBarHeight(mActivity);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopTipLayout.getLayoutParams();
                                // Follow the preview top only when it lies just below the status bar
                                if (topBarTop < topBarBottom || topBarTop > topBarBottom + mTopTipLayout.getHeight() * 1.5F) {
                                    layoutParams.topMargin = topBarBottom + DensityUtil.dp2px(mActivity, 6);
                                } else {
                                    layoutParams.topMargin = topBarTop + DensityUtil.dp2px(mActivity, 12);
                                }
                                mTopTipLayout.setLayoutParams(layoutParams);
                                mTopTipLayout.setVisibility(View.VISIBLE);
                            }
                        }, 400);
                    }
                });
            }
        });
    }

    /**
     * Reverses hiddenViews: the top bar, the shutter row, the timed-burst button if enabled,
     * dragging and pinch zoom (when the camera supports zoom) are restored.
     * onFloatingShutterButtonChanged puts the floating shutter back in place.
     */
    public void showViews() {
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        if ((boolean) timedBurstCloseBtn.getTag()) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setEnableDrag(true);
        if (camera2Info.getMaxZoom() > 1.0) {
            mOverlayView.setIsZoomSupport(true);
        }
        onFloatingShutterButtonChanged();
        mActivity.updateShutterBtnFunction();
        mActivity.getModuleNameTextView().setVisibility(View.VISIBLE);
    }

    @Override
    public void startCountDown(int duration) {
        watermarkControl.hidden();
        super.startCountDown(duration);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        closeFilterPopup();
        if ((boolean) timedBurstCloseBtn.getTag()) {
            timedBurstCloseBtn.setVisibility(View.GONE);
        }
    }

    public void startShutter() {
        // Ignored while CameraManager reports a picture in progress; otherwise the module handles
        // the shutter and the activity records the click time.
        if (!CameraManager.getInstance().isTakingPicture()) {
            mPhotoModule.onShutterClick();
            mActivity.updateCLickShutterTime();
        }
    }

    @Override
    public void uiRotate(int mRotation, boolean animation) {
        super.uiRotate(mRotation, animation);
        // The zoom label rotates with the UI, and the watermark layout is rotated against the
        // current preview size.
        mZoomBtn.uiRotate(mRotation, animation);
        waterMarkLayout.setRotation(mRotation, previewLayout.getWidth(), previewLayout.getHeight());
    }

    /**
     * Blur view visibility follows the preference. When blur is enabled, both the view and the
     * camera blur are reset, and the filter group is refreshed in either case.
     */
    public void updateBlur() {
        boolean enabled = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (enabled) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        mCameraView.updateGroupFilter();
    }

    /**
     * Shows or hides the timed-burst close button and the countdown view, and stores the flag in
     * the button's tag for the later casts.
     */
    public void updateBurstView() {
        boolean enabled = CameraPreferences.getInstance().isTimeBurstEnabled();
        if (enabled) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.VISIBLE);
        } else {
            timedBurstCloseBtn.setVisibility(View.GONE);
            mTimedBurstCountTimeView.setVisibility(View.INVISIBLE);
        }
        timedBurstCloseBtn.setTag(enabled);
    }

    public void updateFilter() {
        // Re-applies the current filter and re-syncs blur view visibility with the preference.
        mCameraView.setFilter(mCurrentFilter);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateVignette() {
        // Same rule as in the constructor; the strength goes back to 80 each time this runs with
        // vignette enabled.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }

    /**
     * Fires the shutter through the module. It is posted on the root 1500 ms after a tap when
     * touch-to-shoot is enabled, and removeSnap cancels it.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mPhotoModule.onShutterClick();
        }
    };
    /**
     * Hides the exposure bar. It is posted 2 s after a tap, a lock or the end of a drag, and
     * removed when a new interaction starts.
     */
    private Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    };
}
