/*
 * Builds and drives a camera screen whose preview starts unfiltered and which offers manual ISO
 * and exposure-time selectors, forwarding the chosen values (null for automatic), shutter taps and
 * burst requests to the NightModule. The constructor wires listeners on the preview, overlay, blur
 * view, vignette slider and both shutter buttons, then calls initControlView, which reads the
 * current camera's parameters, fills the selectors with only the values inside the supported
 * ranges, resets both to AUTO and calls setupResolution. setupResolution sizes the preview for the
 * photo aspect ratio, places the control rows and floating shutter above the shutter area, and
 * reveals the preview after a short delay. Taps follow one order of priority: close an open
 * selector first, else cancel a running countdown, else focus, move the blur center and optionally
 * schedule a delayed shot. cameraBtnPaddingBottom is written by setupResolution and read when the
 * floating shutter is repositioned.
 */
package com.prisario.camerapro.module.night;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.DialogFactory;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.BlurView;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.FloatingShutterButton;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ProExposureTimeSeekBar;
import com.prisario.camerapro.views.ProISOSeekBar;
import com.prisario.camerapro.views.ProSeekBar;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.VerticalSeekBar;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

import res.DrawableUtil;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import media.hd.photo.selfie.camera.R;

import vignette.VignetteFilter;

import filter.CameraFilter;

import blur.BlurFilter;

/**
 * Gesture callbacks come from the overlay view, and clicks and long clicks come from the ISO,
 * exposure and shutter buttons; single taps are routed through interceptSingleTapUp before
 * onSingleTapUp.
 */
public class NightUI extends CommonUI implements View.OnLongClickListener, CameraOverlayView.GestureListener {

    View functionLayout;
    DoubleLineTextView mIsoBtn;
    RotateTextView mZoomBtn;
    DoubleLineTextView mExposureBtn;
    private final FloatingShutterButton mFloatingShutterButton;
    /**
     * Receives every ISO and exposure choice, shutter click and burst request made on this screen.
     */
    private NightModule mNightModule;
    private ProISOSeekBar mISOSeekBar;
    private ProExposureTimeSeekBar mExposureTimeSeekBar;

    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;
    /**
     * Bottom padding returned by the activity's shutter layout in setupResolution; the floating
     * shutter's fixed position is computed from it, so it must be set before
     * onFloatingShutterButtonChanged runs.
     */
    private int cameraBtnPaddingBottom;

    public NightUI(CameraActivity activity, NightModule module, ViewGroup rootView) {
        super(activity, rootView);
        mNightModule = module;
        mCameraView.setCameraListener(module);
        // The preview starts with the factory's original filter, and the filter button is hidden
        // further down, so this screen offers no filter choice.
        mCameraView.setFilter(activity.getCameraFilterFactory().getOriginalFilter());
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(module);
        mZoomBtn = mRootView.findViewById(R.id.zoom_btn);

        mIsoBtn = mRootView.findViewById(R.id.iso_btn);
        mIsoBtn.setOnClickListener(this);
        mISOSeekBar = mRootView.findViewById(R.id.iso_select_view);

        mExposureBtn = mRootView.findViewById(R.id.exposure_time_btn);
        mExposureBtn.setOnClickListener(this);
        mExposureTimeSeekBar = mRootView.findViewById(R.id.exposure_time_select_view);
        functionLayout = mRootView.findViewById(R.id.function_layout);

        // The preview stays invisible until the delayed runnable in setupResolution sets alpha
        // back to 1, which also means the first takeShot callback sees alpha 0 and passes a null
        // placeholder bitmap.
        mCameraView.setAlpha(0F);
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress value goes both to the camera view's stored parameter and, when a
                // VignetteFilter is currently in the chain, to that filter directly, so the change
                // shows at once.
                mCameraView.setVignetteParameter(progress);
                CameraFilter filter = mCameraView.getFilter(VignetteFilter.class);
                if (filter != null) {
                    ((VignetteFilter) filter).setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            // Initial strength 80 is applied only when the vignette preference is on;
            // updateVignette repeats the same default when the setting is toggled.
            mCameraView.setVignetteParameter(80);
        }
        // Color temperature is fixed at 50 for this screen and no control here changes it.
        mCameraView.setColorTemperature(50);
        mBlurView = mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                mCameraView.setBlurCenter(x, y);
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    ((BlurFilter) filter).setBlurCenter(x, y);
                }
            }

            @Override
            public boolean interceptTouch() {
                return false;
            }

            @Override
            public void onTap(int x, int y) {
                mOverlayView.startFocusAnim(x, y);
                mBlurView.setCenterPosition(x, y);
                // When focusAt returns false, notifyFinishFocus is called at once so the focus
                // animation does not wait for a result that will not come.
                if (!CameraManager.getInstance().focusAt(false, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
                    notifyFinishFocus();
                }
                if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                    // Removing the pending shot first means repeated taps restart the 1500 ms
                    // delay instead of queuing several shots.
                    removeSnap();
                    mRootView.postDelayed(snapRunnable, 1500);
                }
            }

            @Override
            public void onRadiusChanged(int x) {
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    // The radius is scaled by the smaller view side, for example x = 270 on a 1080
                    // x 1920 view gives 270 / 1080 = 0.25; the minWidth > 0 check skips division
                    // before the view has been laid out.
                    int minWidth = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (minWidth > 0) {
                        float blurSize = (float) x / (float) minWidth;
                        mCameraView.setBlurRadius(blurSize);
                        ((BlurFilter) filter).setBlurSize(blurSize);
                    }
                }
            }
        });
        // Default blur radius as a fraction of the smaller preview side, the same scale that
        // onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32F);
        ShutterButton shutterButton = activity.getShutterBtn();
        shutterButton.setMode(ShutterButton.ShutterMode.PHOTO);
        shutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(shutterButton, ColorStateListUtil.createColorStateList(-1, 0xCCFFFFFF));
        // Long clicks on both shutter buttons go to onLongClick, which starts a burst unless the
        // hold-shutter preference is on.
        shutterButton.setOnLongClickListener(this);
        activity.setFilterBtnVisibility(View.GONE);

        mFloatingShutterButton = activity.getFloatingShutterBtn();
        mFloatingShutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(mFloatingShutterButton, ColorStateListUtil.createColorStateList(-1, 0xCCFFFFFF));
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                // When dragging is turned on, the main shutter is shown next to the movable
                // floating one; when it is turned off, the floating button is snapped back over
                // the shutter area and the activity refreshes the shutter function.
                if (canDrag) {
                    shutterButton.setVisibility(View.VISIBLE);
                } else {
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    activity.updateShutterBtnFunction();
                }
            }
        });
        AppCompatTextView moduleName = activity.getModuleNameTextView();
        moduleName.setText(R.string.camera_module_night);
        Drawable drawable = DrawableUtil.getDrawable(activity, R.drawable.vector_close_module);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        moduleName.setCompoundDrawables(null, null, drawable, null);

        // initControlView runs last because it uses mNightModule, the seek bars and the floating
        // shutter, all assigned above.
        activity.updateShutterBtnFunction();
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    @Override
    public void cancelCountDown() {
        // Undoes what startCountDown hid: the ISO and exposure buttons come back only if they are
        // enabled, that is, the camera reported a range for them.
        super.cancelCountDown();
        mActivity.updateShutterBtnFunction();
        if (mIsoBtn.isEnabled())
            mIsoBtn.setVisibility(View.VISIBLE);
        if (mExposureBtn.isEnabled())
            mExposureBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.night_module;
    }

    /**
     * Returns true when an open ISO or exposure selector was closed, which lets
     * interceptSingleTapUp consume the tap; only one selector is closed per call, ISO checked
     * first.
     */
    public boolean hideSelectView() {
        if (mISOSeekBar.getVisibility() == View.VISIBLE) {
            if (mIsoBtn.isEnabled())
                mIsoBtn.setVisibility(View.VISIBLE);

            if (mExposureBtn.isEnabled())
                mExposureBtn.setVisibility(View.VISIBLE);

            mISOSeekBar.setVisibility(View.GONE);
            return true;
        } else if (mExposureTimeSeekBar.getVisibility() == View.VISIBLE) {
            if (mIsoBtn.isEnabled())
                mIsoBtn.setVisibility(View.VISIBLE);

            if (mExposureBtn.isEnabled())
                mExposureBtn.setVisibility(View.VISIBLE);
            mExposureTimeSeekBar.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void initControlView(String cameraId) {
        // Every control below is rebuilt from the current camera's parameters, so this must be
        // called again whenever the active camera changes.
        camera2Info = CameraManager.getInstance().getCameraParams();

        // A maximum zoom above 1.0 enables pinch zoom on the overlay and shutter and shows the
        // activity's dots; otherwise all of these are turned off.
        if (camera2Info.getMaxZoom() > 1.0D) {
            mZoomBtn.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mActivity.getShutterBtn().isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mActivity.getShutterBtn().isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }

        if (this.camera2Info.getPictureSizeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
        }

        Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Aspect ratio of the saved photo size, for example 4000 x 3000 gives 1.333, which
        // setupResolution maps to the 4:3 layout.
        float ratio = (float) photoSize.getWidth() / photoSize.getHeight();
        setupResolution(ratio);
        if (CameraManager.getInstance().isCameraOpened()) {
            // The preview is stopped on this thread and the new preview size is set on a
            // background thread, chosen as the supported size closest to the photo ratio.
            CameraManager.getInstance().stopPreview();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Size bestPreview = PreviewSizeUtil.getOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(bestPreview.getWidth(), bestPreview.getHeight(), photoSize.getWidth(), photoSize.getHeight());
                }
            });
        }

        Range<Integer> isoRange = this.camera2Info.getIsoRange();
        if (isoRange != null) {
            Integer lower = isoRange.getLower();
            Integer upper = isoRange.getUpper();

            ArrayList<String> isoValues = new ArrayList<>();
            // Only preset ISO values inside the camera's range are offered, for example a range of
            // 100 to 3200 drops any preset below 100 or above 3200; the filtered list is captured
            // by the listener so indexes match what the seek bar shows.
            for (String iso : CameraManager.ISO_VALUES) {
                int curIso = Integer.parseInt(iso);
                if (curIso <= upper && curIso >= lower) {
                    isoValues.add(iso);
                }
            }
            mISOSeekBar.setData(isoValues);
            mISOSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
                @Override
                public void onSelect(int displayDataIndex) {
                    // A negative index means the automatic position: the label shows AUTO and null
                    // is sent to the module.
                    if (displayDataIndex >= 0) {
                        String value = isoValues.get(displayDataIndex);
                        mIsoBtn.setValueText(value);
                        mNightModule.setIso(value);
                    } else {
                        mIsoBtn.setValueText("AUTO");
                        mNightModule.setIso(null);
                    }
                }
            });
            mIsoBtn.setVisibility(View.VISIBLE);
            mIsoBtn.setEnabled(true);
        } else {
            mIsoBtn.setVisibility(View.INVISIBLE);
            mIsoBtn.setEnabled(false);
        }

        // Whether or not ISO is supported, the selector, label and module are reset to automatic
        // so no value from the previous camera survives.
        mISOSeekBar.reset();
        mIsoBtn.setValueText("AUTO");
        mNightModule.setIso(null);

        Range<Long> exposureTimeRange = this.camera2Info.getExposureTimeRange();

        if (exposureTimeRange != null) {
            Long upper = exposureTimeRange.getUpper();
            Long lower = exposureTimeRange.getLower();

            final HashMap<String, Float> exposureMap = new HashMap<>();
            // The range bounds are divided by 1,000,000,000 before comparing with the parsed
            // preset labels, for example an upper bound of 500,000,000 becomes 0.5.
            final float maxExposure = (float) upper / 1000000000;
            final float minExposure = (float) lower / 1000000000;

            final ArrayList<String> exposureValues = new ArrayList<>();
            for (String exposure : CameraManager.EXPOSURE_TIME_VALUES) {
                float value = DialogFactory.parseExposureTime(exposure);
                if (value <= maxExposure && value >= minExposure) {
                    // The map keeps each label's parsed value so the listener can send the number
                    // without parsing again.
                    exposureMap.put(exposure, value);
                    exposureValues.add(exposure);
                }
            }

            mExposureTimeSeekBar.setData(exposureValues);
            mExposureTimeSeekBar.update();
            mExposureTimeSeekBar.setSelectListener(new ProSeekBar.OnSelectListener() {
                @Override
                public void onSelect(int displayDataIndex) {
                    Float value = null;
                    // Any index outside the list, including the automatic position, sends null to
                    // the module and shows AUTO.
                    if (displayDataIndex < 0 || displayDataIndex >= exposureValues.size()) {
                        mExposureBtn.setValueText("AUTO");
                    } else {
                        String exposure = exposureValues.get(displayDataIndex);
                        value = exposureMap.get(exposure);
                        mExposureBtn.setValueText(exposure);
                    }
                    mNightModule.setExposureTime(value);
                }
            });
            mExposureBtn.setVisibility(View.VISIBLE);
            mExposureBtn.setEnabled(true);
        } else {
            mExposureBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setEnabled(false);
        }

        // Exposure time is reset to automatic just like ISO, for the same reason.
        mExposureTimeSeekBar.reset();
        mExposureBtn.setValueText("AUTO");
        mNightModule.setExposureTime(null);
    }

    @Override
    public boolean interceptSingleTapUp(MotionEvent e) {
        return hideSelectView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_timer) {
            onTimerClick();
        } else if (id == R.id.iso_btn) {
            // Opening a selector hides both value buttons; hideSelectView, cancelCountDown and a
            // later tap bring them back.
            mISOSeekBar.setVisibility(View.VISIBLE);
            mIsoBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.exposure_time_btn) {
            mExposureTimeSeekBar.setVisibility(View.VISIBLE);
            mIsoBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.floating_shutter_button) {
            // Clicks on the floating shutter are ignored while a picture is being taken, so a
            // double tap does not start a second capture.
            if (!CameraManager.getInstance().isTakingPicture()) {
                mNightModule.onShutterClick();
                mActivity.updateCLickShutterTime();
            }
        } else if (id == R.id.top_bar_module_more) {
            onClickModuleMore(v);
        }
    }

    @Override
    public void onFlingOpenFilter() {

    }

    @Override
    public void onFlingSwitchCamera() {
        mActivity.onCameraSwitch();
    }

    /**
     * Moves the floating shutter between two spots: centered over the shutter area when it cannot
     * be dragged, or 16 dp from the end edge with its center at 45% of the screen height when it
     * can.
     */
    public void onFloatingShutterButtonChanged() {
        boolean move = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        mFloatingShutterButton.setCanDrag(move);

        int size = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!move) {
            // Example: a 1080 px screen and a 200 px button give a start margin of (1080 - 200) /
            // 2 = 440, which centers it horizontally.
            params.setMarginStart((App.screenWidth - size) / 2);
            params.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
            // With dragging off, the main shutter is shown only when the hold-shutter preference
            // is on; otherwise the floating button stands in its place.
            mActivity.getShutterBtn().setVisibility(CameraPreferences.getInstance().isHoldShutterButtonFunction() ? View.VISIBLE : View.INVISIBLE);
        } else {
            params.setMarginStart(App.screenWidth - size - DensityUtil.dp2px(mActivity, 16f));
            params.topMargin = (int) (App.screenHeight * 0.45f - size / 2);
            mActivity.getShutterBtn().setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(params);
    }

    public void onLanguageChanged() {
        if (mISOSeekBar != null) {
            // In right-to-left layouts both seek bars, and their paint, are flipped with a scale
            // of -1; otherwise the scale is 1.
            mISOSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1F : 1F);
            mISOSeekBar.setPaintScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            mISOSeekBar.invalidate();
        }
        if (mExposureTimeSeekBar != null) {
            mExposureTimeSeekBar.setScaleX(!RtlUtil.isRtl(mActivity) ? 1F : -1F);
            mExposureTimeSeekBar.setPaintScaleX(!RtlUtil.isRtl(mActivity) ? 1 : -1);
            mExposureTimeSeekBar.invalidate();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed when the hold-shutter preference is on,
        // so a burst starts only when that preference is off.
        if (CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            return false;
        }
        mNightModule.onBurstClicked(v);
        return true;
    }

    @Override
    public void onLongPress(float x, float y) {

    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // The pinch scale factor goes to the camera manager, which returns the resulting zoom; the
        // label rounds it to one decimal, for example 2.345 becomes round(23.45) / 10 = 2.3, shown
        // as "2.3x".
        float zoom = CameraManager.getInstance().scaleZoom(detector.getScaleFactor());
        mZoomBtn.setText(Math.round(zoom * 10f) / 10f + "x");
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        // The zoom label is visible only for the length of a pinch gesture.
        mZoomBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mZoomBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        // A tap during a countdown cancels both the countdown and the pending capture instead of
        // focusing.
        if (!isCountDownFinish()) {
            cancelCountDown();
            CameraManager.getInstance().cancelCapture();
        } else {
            mBlurView.setCenterPosition((int) x, (int) y);
            if (!CameraManager.getInstance().focusAt(false, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
                notifyFinishFocus();
            }
            if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                removeSnap();
                mRootView.postDelayed(snapRunnable, 1500);
            }
        }
    }

    /**
     * Posted by taps when touch-to-shoot is enabled and removed by removeSnap, so at most one
     * delayed shot is pending at a time.
     */
    private final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mNightModule.onShutterClick();
        }
    };

    public void removeSnap() {
        mRootView.removeCallbacks(snapRunnable);
    }

    /**
     * Picks the preview shape for the given photo aspect ratio: exact 1:1, 4:3 and 16:9 use their
     * own calculations, and any other ratio uses the full screen.
     */
    public void setupResolution(float ratio) {
        final FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();
        int shutterButtonHeight = mActivity.getShutterBtnDefaultHeight();

        //calculate preview
        if (ratio == 1) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            calculate1X1Rate(previewParams, shutterButtonHeight);
        } else if (ratio == 4f / 3f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            calculate4X3Rate(previewParams, shutterButtonHeight);
        } else if (ratio == 16f / 9f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            calculate16X9Rate(previewParams);
        } else {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
            // For full screen the ratio becomes height over width, for example 2340 / 1080, about
            // 2.17, so the preview height below fills the screen.
            ratio = App.screenHeight / (float) App.screenWidth;
        }

        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, shutterButtonHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);
        // The margin is 56 dp plus any positive leftover space below the preview, and the shutter
        // height is added later; this puts the function row above the shutter area.
        int margin = (int) (DensityUtil.dp2px(mActivity, 56f) + (remainDisposableSpace > 0 ? remainDisposableSpace : 0));

        previewParams.width = App.screenWidth;
        // Height follows width times ratio, for example 1080 x 4/3 = 1440.
        previewParams.height = (int) (previewParams.width * ratio);

        margin += shutterButtonHeight;
        //calculate function layout
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.functionLayout.getLayoutParams();
        layoutParams.bottomMargin = margin;
        this.functionLayout.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) mIsoBtn.getLayoutParams();
        // The ISO and exposure buttons sit 16 dp higher than the function row.
        layoutParams.bottomMargin = margin + DensityUtil.dp2px(mActivity, 16f);
        mIsoBtn.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) mExposureBtn.getLayoutParams();
        layoutParams.bottomMargin = margin + DensityUtil.dp2px(mActivity, 16f);
        mExposureBtn.setLayoutParams(layoutParams);


        //float shutter button
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams shutterLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The anchor is the center of the fixed shutter spot, which the floating button can return
        // to.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        // A non-draggable button is always placed in the fixed spot; a draggable one gets the
        // default side position only when both margins are still 0, so a position the user dragged
        // to is kept.
        if (!mFloatingShutterButton.canDrag()) {
            shutterLayoutParams.setMarginStart((App.screenWidth - shutterSize) / 2);
            shutterLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else if (shutterLayoutParams.getMarginStart() == 0 && shutterLayoutParams.topMargin == 0) {
            shutterLayoutParams.setMarginStart(App.screenWidth - shutterSize - DensityUtil.dp2px(mActivity, 16f));
            shutterLayoutParams.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(shutterLayoutParams);

        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
        // The current frame is captured before the layout changes, so the activity can show it as
        // a placeholder while the preview is resized.
        mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
            @Override
            public void onShot(final IntBuffer data, final int width, final int height) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap blurBitmap = null;
                        // The frame is copied into a bitmap only when the preview was visible; the
                        // preview is hidden at the same moment so the placeholder covers the
                        // resize.
                        if (mCameraView.getAlpha() != 0F) {
                            mCameraView.setAlpha(0F);
                            blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            blurBitmap.copyPixelsFromBuffer(data);
                        }
                        mActivity.setBlurBitmap(blurBitmap, previewParams, true);
                        previewLayout.setLayoutParams(previewParams);
                        // After 400 ms the filter chain is rebuilt and the preview is made visible
                        // again, which is the only place on this screen that restores its alpha.
                        mCameraView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCameraView.updateGroupFilter();
                                mCameraView.setAlpha(1F);
                            }
                        }, 400);

                    }
                });
            }
        });
    }

    @Override
    public void startCountDown(int delay) {
        super.startCountDown(delay);
        // A countdown hides the floating shutter, closes any open selector and hides the enabled
        // value buttons; cancelCountDown restores the buttons.
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE)
            mFloatingShutterButton.setVisibility(View.INVISIBLE);

        if (mISOSeekBar.getVisibility() == View.VISIBLE)
            mISOSeekBar.setVisibility(View.GONE);

        if (mExposureTimeSeekBar.getVisibility() == View.VISIBLE)
            mExposureTimeSeekBar.setVisibility(View.GONE);

        if (mIsoBtn.isEnabled())
            mIsoBtn.setVisibility(View.INVISIBLE);

        if (mExposureBtn.isEnabled())
            mExposureBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        super.uiRotate(rotation, animation);
        // The value buttons and the zoom label turn with the device in addition to the common
        // controls.
        mIsoBtn.uiRotate(rotation, animation);
        mExposureBtn.uiRotate(rotation, animation);
        mZoomBtn.uiRotate(rotation, animation);
    }

    public void updateBlur() {
        boolean enable = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        // Turning blur on resets both the blur view and the camera view's blur; turning it off
        // only hides the view.
        if (enable) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        // The filter chain is rebuilt in both cases, after the visibility change.
        mCameraView.updateGroupFilter();
    }

    public void updateVignette() {
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            // Turning the vignette on restores the default strength of 80, the same value the
            // constructor uses.
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }
}
