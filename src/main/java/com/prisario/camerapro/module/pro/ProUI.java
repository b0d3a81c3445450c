/*
 * Builds and runs the manual (pro) shooting screen. It wires the camera preview, overlay gestures,
 * the blur and vignette controls and both shutter buttons to ProModule. It also shows one settings
 * panel at a time for ISO, exposure time, EV, focus, scene mode and white balance. initControlView
 * reads the current camera's parameters to choose which setting buttons appear and to size the
 * preview; it runs at the end of construction and empties the panel container, so panels are
 * inflated lazily on a later click. currentProView tracks the single open panel, which taps,
 * clicks and hideProFunctionView close or swap. setupResolution lays out the preview for an aspect
 * ratio and stores cameraBtnPaddingBottom, which onFloatingShutterButtonChanged reuses later.
 */
package com.prisario.camerapro.module.pro;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.TempDataStore;

import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.dialog.ProResetDialogBuilder;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.BlurView;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.DoubleLineTextView;
import com.prisario.camerapro.views.FloatingShutterButton;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.ToastUtil;
import com.prisario.camerapro.views.VerticalSeekBar;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import effect.VignetteFilter;
import filter.CameraFilter;
import blur.BlurFilter;
import res.DrawableUtil;

/**
 * Long clicks on both shutter buttons start a burst, and overlay gestures (tap, long press, pinch,
 * fling) focus, lock, zoom or switch the camera.
 */
public class ProUI extends CommonUI implements View.OnLongClickListener, CameraOverlayView.GestureListener {

    /**
     * Receives shutter, burst, reset and manual-setting calls. It is also registered as the
     * preview's camera listener and the overlay's countdown listener.
     */
    private ProModule mProModule;

    /**
     * Parent of the lazily inflated settings panels. initControlView empties it, and onClick
     * searches it by id to decide whether a panel must be inflated.
     */
    private FrameLayout mFunctionContainer;

    private RotateImageView btnReset;
    /**
     * Setting buttons that open or close their panels. initControlView shows or hides each one by
     * camera support and resets its value text.
     */
    private DoubleLineTextView btnIso, btnExposureTime, btnEv, btnAF, btnSceneMode, btnAWB;
    /**
     * Each panel field is reassigned from the container lookup every time its button is clicked,
     * so it stays null until the first click and every other use checks for null.
     */
    private ProAFView mAFFunctionView;
    private ProSceneModeView mSceneModeFunctionView;
    private ProAwbView mAwbFunctionView;
    private ProISOView mISOFunctionView;
    private ProExposureTimeView mExposureTimeFunctionView;
    private ProEVView mEVFunctionView;

    /**
     * Made visible by a long press (AE/AF lock) and hidden by a tap or by setUpExposure. Its alpha
     * is also zeroed while a popup is shown.
     */
    private final TextView mAeAfLockText;
    /**
     * Vignette strength control. It is visible only while the vignette preference is on, and each
     * progress value goes straight to the preview.
     */
    private final VerticalSeekBar mVerticalSeekBar;
    View mFunctionLayout;
    private final BlurView mBlurView;
    /**
     * The one panel that clicks toggle and taps close. It is null until a panel is opened after
     * the last initControlView.
     */
    private View currentProView; // 当前点击显示的view

    private final FloatingShutterButton mFloatingShutterButton;
    RotateTextView mZoomBtn;
    /**
     * Distance from the screen bottom to the shutter row, as returned by updateShutterLayout in
     * setupResolution. The fixed floating-button position is computed from it.
     */
    private int cameraBtnPaddingBottom; // 快门按钮的底部间隙大小

    /**
     * Last angle passed to uiRotate. It is applied to the scene-mode and white-balance panels when
     * they are inflated or shown, because traversalViewGroup skips hidden groups.
     */
    private int mUIRotation; // UI的旋转角度


    /**
     * Wires all listeners first and calls initControlView last, because that call uses the
     * buttons, mZoomBtn and the floating shutter found here.
     */
    public ProUI(CameraActivity activity, ProModule module, ViewGroup rootView) {
        super(activity, rootView);
        mProModule = module;
        mFunctionLayout = mRootView.findViewById(R.id.pro_function_layout);

        // The module receives the preview's camera callbacks, and the preview starts with the
        // factory's original filter.
        mCameraView.setCameraListener(mProModule);
        mCameraView.setFilter(activity.getCameraFilterFactory().getOriginalFilter());

        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mProModule);
        mZoomBtn = mRootView.findViewById(R.id.zoom_btn);
        // 功能栏
        mFunctionContainer = mRootView.findViewById(R.id.pro_function_container);
        btnReset = mRootView.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        btnIso = mRootView.findViewById(R.id.btn_iso);
        btnIso.setOnClickListener(this);
        btnExposureTime = mRootView.findViewById(R.id.btn_exposure_time);
        btnExposureTime.setOnClickListener(this);
        btnEv = mRootView.findViewById(R.id.btn_ev);
        btnEv.setOnClickListener(this);
        btnAF = mRootView.findViewById(R.id.btn_af);
        btnAF.setOnClickListener(this);
        btnSceneMode = mRootView.findViewById(R.id.btn_scene_mode);
        btnSceneMode.setOnClickListener(this);
        btnAWB = mRootView.findViewById(R.id.btn_awb);
        btnAWB.setOnClickListener(this);

        // The preview starts fully transparent. setupResolution's snapshot callback raises it to
        // full alpha 400 ms after the new layout is applied.
        mCameraView.setAlpha(0.0F);
        this.mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);

        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored on the preview view even when no vignette filter is
                // installed, and it is also pushed to an installed VignetteFilter so the change
                // shows at once.
                mCameraView.setVignetteParameter(progress);
                CameraFilter vignetteFilter = mCameraView.getFilter(VignetteFilter.class);
                if (vignetteFilter != null) {
                    ((VignetteFilter) vignetteFilter).setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The default strength of 80 is applied only when vignette is enabled; updateVignette
        // repeats this when the preference changes.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        // Colour temperature starts at 50, the same value the reset confirmation restores.
        mCameraView.setColorTemperature(50);

        mBlurView = mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                // The blur centre follows the same two-step pattern as vignette: it is stored on
                // the view and pushed to an installed BlurFilter.
                mCameraView.setBlurCenter(x, y);
                CameraFilter cameraFilter = mCameraView.getFilter(BlurFilter.class);
                if (cameraFilter != null) {
                    ((BlurFilter) cameraFilter).setBlurCenter(x, y);
                }
            }

            @Override
            public boolean interceptTouch() {
                return false;
            }

            @Override
            public void onTap(int x, int y) {
                // Behaves like a single tap on the overlay once no countdown is running: it plays
                // the focus animation, hides the lock label and focuses. With touch-to-shoot on,
                // it also replaces any pending shot with one 1.5 s later.
                mOverlayView.startFocusAnim(x, y);
                mAeAfLockText.setVisibility(View.GONE);
                startFocus(x, y);
                if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                    removeSnap();
                    mRootView.postDelayed(snapRunnable, 1500L);
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                CameraFilter cameraFilter = mCameraView.getFilter(BlurFilter.class);
                if (cameraFilter != null) {
                    // A pixel radius is normalised by the preview's shorter side. For example, 240
                    // px on a 1080×1440 view gives 240/1080 ≈ 0.222. A view with zero size is
                    // skipped so the division never runs with a zero divisor.
                    int size = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (size > 0) {
                        float r = (float) radius / size;
                        mCameraView.setBlurRadius(r);
                        ((BlurFilter) cameraFilter).setBlurSize(r);
                    }
                }
            }
        });
        // Initial normalised blur radius, on the same scale that onRadiusChanged produces.
        mCameraView.setBlurRadius(0.32F);

        // The main shutter is set to photo mode with a white icon tint, using a second colour for
        // its other state.
        final ShutterButton shutterButton = activity.getShutterBtn();
        shutterButton.setMode(ShutterButton.ShutterMode.PHOTO);
        shutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(shutterButton, ColorStateListUtil.createColorStateList(Color.WHITE, 0xCCFFFFFF));
        // A long press on the main shutter goes to onLongClick, which starts a burst unless the
        // hold-shutter function is enabled.
        shutterButton.setOnLongClickListener(this);

        // The filter button is hidden in this mode, which is why onFlingOpenFilter does nothing.
        activity.setFilterBtnVisibility(View.GONE);

        mFloatingShutterButton = activity.getFloatingShutterBtn();
        mFloatingShutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(mFloatingShutterButton, ColorStateListUtil.createColorStateList(Color.WHITE, 0xCCFFFFFF));
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);
        // When dragging turns on, the main shutter is shown alongside the floating button. When
        // dragging turns off, the floating button is snapped back over the main shutter, its
        // pressed state is cleared and the activity recomputes shutter behaviour.
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    shutterButton.setVisibility(View.VISIBLE);
                } else {
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    activity.updateShutterBtnFunction();
                }
            }
        });

        // Shutter behaviour is refreshed once the floating button's listeners are in place.
        activity.updateShutterBtnFunction();
        AppCompatTextView moduleNameTextView = activity.getModuleNameTextView();
        moduleNameTextView.setText(R.string.camera_module_pro);
        Drawable drawable = DrawableUtil.getDrawable(activity, R.drawable.vector_close_module);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        moduleNameTextView.setCompoundDrawables(null, null, drawable, null);

        // 生成UI
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * Resets the overlay's exposure value, moves the blur centre to the touch point and asks the
     * camera to focus there. A true result means automatic focus started, so an inflated focus
     * panel is reset to auto. A false result ends the focus cycle at once through
     * notifyFinishFocus.
     */
    private void startFocus(float x, float y) {
        mOverlayView.resetExposureValue();
        mBlurView.setCenterPosition((int) x, (int) y);
        boolean ret = CameraManager.getInstance().focusAt(false, x, y, mCameraView.getWidth(), mCameraView.getHeight());
        if (ret) {
            // 自动， 重置手动的UI
            if (mAFFunctionView != null) {
                mAFFunctionView.reset();
            }
        } else {
            notifyFinishFocus();
        }
    }


    /**
     * Restores the settings row that startCountDown hid and lets the activity recompute shutter
     * behaviour.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        mRootView.findViewById(R.id.pro_function_layout).setVisibility(View.VISIBLE);
        mActivity.updateShutterBtnFunction();
    }

    /**
     * Reset, white balance and scene mode show their state through the selected flag, while ISO,
     * exposure time, EV and focus use text colour, so each kind is cleared its own way.
     */
    public void clearSelect() {
        btnReset.setSelected(false);
        btnAWB.setSelected(false);
        btnSceneMode.setSelected(false);
        btnIso.setTextColor(Color.WHITE);
        btnExposureTime.setTextColor(Color.WHITE);
        btnEv.setTextColor(Color.WHITE);
        btnAF.setTextColor(Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pro_module;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }


    /**
     * Returns true only when it actually closed a visible panel, so the caller can treat the event
     * as handled. A hidden or absent panel gives false.
     */
    public boolean hideProFunctionView() {
        if (currentProView != null && currentProView.getVisibility() == View.VISIBLE) {
            currentProView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 初始化所有功能view所在的区域
     */
    public void initControlView(String cameraId) {
        // Parameters are reloaded for the current camera first, and every later decision in this
        // method reads them. cameraId is used only to look up saved preferences.
        camera2Info = CameraManager.getInstance().getCameraParams();
        // Clearing the container and currentProView leaves the panel fields pointing at removed
        // views until their button is next clicked; the lookup then returns null and a fresh panel
        // is inflated.
        mFunctionContainer.removeAllViews();
        currentProView = null;
        // Zoom controls are enabled only when the maximum zoom is above 1.0, and the zoom label is
        // reset to 1.0x.
        if (camera2Info.getMaxZoom() > 1.0f) {
            mZoomBtn.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mActivity.getShutterBtn().isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mActivity.getShutterBtn().isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }
        mFlashBtn.setOnClickListener(this);
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
        View space = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its spacer appear only when the camera reports at least one
        // picture size.
        if (camera2Info.getPictureSizeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        final Size previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Aspect ratio of the saved photo size. For example, 4000×3000 gives 1.3333334f, which
        // setupResolution matches exactly to pick the 4:3 layout.
        final float ratio = (float) previewSize.getWidth() / previewSize.getHeight();
        setupResolution(ratio);

        // 生成预览的大小
        if (CameraManager.getInstance().needsPreviewSizeUpdate()) {
            // The update flag is cleared, and then the best preview size for this ratio is chosen
            // on a background thread and handed to the camera together with the photo size.
            CameraManager.getInstance().clearPreviewSizeUpdate();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Size size = PreviewSizeUtil.getOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(),
                            previewSize.getWidth(), previewSize.getHeight());
                }
            });
        }

        // 初始化UI
        if (camera2Info.getIsoRange() != null) {
            // Each manual setting appears only when the camera reports a range or support for it.
            // Its label is reset to the automatic value because the panels holding manual values
            // were just discarded.
            btnIso.setVisibility(View.VISIBLE);
            btnIso.setTextColor(Color.WHITE);
            btnIso.setValueText("AUTO");
        } else {
            btnIso.setVisibility(View.GONE);
        }
        if (camera2Info.getExposureTimeRange() != null) {
            btnExposureTime.setVisibility(View.VISIBLE);
            btnExposureTime.setTextColor(Color.WHITE);
            btnExposureTime.setValueText("AUTO");
        } else {
            btnExposureTime.setVisibility(View.GONE);
        }

        // EV needs a positive maximum exposure compensation; zero or less hides the button.
        if (camera2Info.getMaxExposure() > 0) {
            btnEv.setVisibility(View.VISIBLE);
            btnEv.setTextColor(Color.WHITE);
            btnEv.setValueText("0.0");
        } else {
            btnEv.setVisibility(View.GONE);
        }

        if (camera2Info.isManualFocusSupported()) {
            btnAF.setVisibility(View.VISIBLE);
            btnAF.setTextColor(Color.WHITE);
            btnAF.setValueText("AUTO");
        } else {
            btnAF.setVisibility(View.GONE);
        }

        int[] modes = camera2Info.getAwbModes();
        // An empty mode array hides white balance in the same way as null.
        if (modes != null && modes.length > 0) {
            btnAWB.setVisibility(View.VISIBLE);
            btnAWB.setSelected(false);
            btnAWB.setTextColor(Color.WHITE);
            btnAWB.setValueText("AUTO");
        } else {
            btnAWB.setVisibility(View.GONE);
        }

        int[] modes2 = camera2Info.getSceneModes();
        // Scene mode also needs ProSceneModeView to accept at least the listed modes.
        if (modes2 != null && ProSceneModeView.isSupportSceneMode(modes2)) {
            btnSceneMode.setVisibility(View.VISIBLE);
            btnSceneMode.setSelected(false);
            btnSceneMode.setTextColor(Color.WHITE);
            btnSceneMode.setValueText("AUTO");
        } else {
            btnSceneMode.setVisibility(View.GONE);
        }
    }

    /**
     * A tap while a panel is open only closes the panel. It returns true so the caller can skip
     * its usual tap handling.
     */
    @Override
    public boolean interceptSingleTapUp(MotionEvent e) {
        if (currentProView != null && currentProView.getVisibility() == View.VISIBLE) {
            currentProView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the top bar, the reset button, the six setting buttons and the
        // floating shutter by view id.
        int id = v.getId();
        if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash();
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_timer) {
            onTimerClick();
        } else if (id == R.id.btn_reset) {
            // The reset dialog is built only when the module reports manual settings. Its confirm
            // action clears the module and camera parameters, restores colour temperature 50 and
            // resets each panel that has been inflated.
            if (mProModule.hasManualSettings()) {
                new ProResetDialogBuilder(mActivity).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProModule.resetManualSettings();
                        CameraManager.getInstance().resetCameraParams();
                        mCameraView.setColorTemperature(50);
                        if (mAwbFunctionView != null) {
                            mAwbFunctionView.reset();
                        }
                        if (mAFFunctionView != null) {
                            mAFFunctionView.reset();
                        }
                        if (mSceneModeFunctionView != null) {
                            mSceneModeFunctionView.reset();
                        }
                        if (mExposureTimeFunctionView != null) {
                            mExposureTimeFunctionView.reset();
                        }
                        if (mISOFunctionView != null) {
                            mISOFunctionView.reset();
                        }
                        if (mEVFunctionView != null) {
                            mEVFunctionView.reset();
                        }
                    }
                });
            }
        } else if (id == R.id.btn_iso) {
            // Toggle pattern shared by all six panels. The container is searched first. If the
            // panel is absent, the open panel is hidden and a new one is inflated, bound to its
            // button and the module, and made current. If it is present and current, its
            // visibility flips. If it is present but not current, the current panel is hidden and
            // this one is shown.
            mISOFunctionView = mFunctionContainer.findViewById(R.id.iso_function_view);
            if (mISOFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                // Inflated without a parent, so addView below gives it the container's default
                // layout params.
                mISOFunctionView = (ProISOView) LayoutInflater.from(mActivity).inflate(R.layout.pro_iso_layout, null);
                currentProView = mISOFunctionView;
                mISOFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mISOFunctionView);
            } else {
                if (currentProView == mISOFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mISOFunctionView.setVisibility(View.VISIBLE);
                    } else {
                        mISOFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mISOFunctionView;
                    mISOFunctionView.setVisibility(View.VISIBLE);
                }

            }
        } else if (id == R.id.btn_exposure_time) {
            // Same toggle pattern as ISO, for the exposure-time panel.
            mExposureTimeFunctionView = mFunctionContainer.findViewById(R.id.exposure_time_function_view);
            if (mExposureTimeFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                mExposureTimeFunctionView = (ProExposureTimeView) LayoutInflater.from(mActivity).inflate(R.layout.pro_exposure_time_layout, null);
                currentProView = mExposureTimeFunctionView;
                mExposureTimeFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mExposureTimeFunctionView);
            } else {
                if (currentProView == mExposureTimeFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mExposureTimeFunctionView.setVisibility(View.VISIBLE);
                    } else {
                        mExposureTimeFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mExposureTimeFunctionView;
                    mExposureTimeFunctionView.setVisibility(View.VISIBLE);
                }

            }
        } else if (id == R.id.btn_ev) {
            // Same toggle pattern as ISO, for the EV panel.
            mEVFunctionView = mFunctionContainer.findViewById(R.id.ev_function_view);
            if (mEVFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                mEVFunctionView = (ProEVView) LayoutInflater.from(mActivity).inflate(R.layout.pro_ev_layout, null);
                currentProView = mEVFunctionView;
                mEVFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mEVFunctionView);
            } else {
                if (currentProView == mEVFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mEVFunctionView.setVisibility(View.VISIBLE);
                    } else {
                        mEVFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mEVFunctionView;
                    mEVFunctionView.setVisibility(View.VISIBLE);
                }

            }
        } else if (id == R.id.btn_af) {
            // Same toggle pattern as ISO, for the manual-focus panel, which startFocus also
            // resets.
            mAFFunctionView = mFunctionContainer.findViewById(R.id.af_function_view);
            if (mAFFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                mAFFunctionView = (ProAFView) LayoutInflater.from(mActivity).inflate(R.layout.pro_af_layout, null);
                currentProView = mAFFunctionView;
                mAFFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mAFFunctionView);
            } else {
                if (currentProView == mAFFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mAFFunctionView.setVisibility(View.VISIBLE);
                    } else {
                        mAFFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mAFFunctionView;
                    mAFFunctionView.setVisibility(View.VISIBLE);
                }

            }
        } else if (id == R.id.btn_scene_mode) {
            mSceneModeFunctionView = mFunctionContainer.findViewById(R.id.scene_mode_function_view);
            if (mSceneModeFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                mSceneModeFunctionView = (ProSceneModeView) LayoutInflater.from(mActivity).inflate(R.layout.pro_scene_mode_layout, null);
                currentProView = mSceneModeFunctionView;
                mSceneModeFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mSceneModeFunctionView);
                // The stored rotation is applied after the panel becomes visible, because
                // traversalViewGroup ignores hidden groups and uiRotate may have run while this
                // panel was hidden or not yet inflated.
                traversalViewGroup(mSceneModeFunctionView, mUIRotation, true);
            } else {
                if (currentProView == mSceneModeFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mSceneModeFunctionView.setVisibility(View.VISIBLE);
                        traversalViewGroup(mSceneModeFunctionView, mUIRotation, true);
                    } else {
                        mSceneModeFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mSceneModeFunctionView;
                    mSceneModeFunctionView.setVisibility(View.VISIBLE);
                    traversalViewGroup(mSceneModeFunctionView, mUIRotation, true);
                }

            }
        } else if (id == R.id.btn_awb) {
            mAwbFunctionView = mFunctionContainer.findViewById(R.id.awb_function_view);
            if (mAwbFunctionView == null) {
                if (currentProView != null) {
                    currentProView.setVisibility(View.GONE);
                }
                mAwbFunctionView = (ProAwbView) LayoutInflater.from(mActivity).inflate(R.layout.pro_awb_layout, null);
                currentProView = mAwbFunctionView;
                mAwbFunctionView.bindView(v, mProModule);
                mFunctionContainer.addView(mAwbFunctionView);
                // Same rotation step as the scene-mode panel, for the same reason.
                traversalViewGroup(mAwbFunctionView, mUIRotation, true);
            } else {
                if (currentProView == mAwbFunctionView) {
                    if (currentProView.getVisibility() == View.GONE) {
                        mAwbFunctionView.setVisibility(View.VISIBLE);
                        traversalViewGroup(mAwbFunctionView, mUIRotation, true);
                    } else {
                        mAwbFunctionView.setVisibility(View.GONE);
                    }
                } else {
                    currentProView.setVisibility(View.GONE);
                    currentProView = mAwbFunctionView;
                    mAwbFunctionView.setVisibility(View.VISIBLE);
                    traversalViewGroup(mAwbFunctionView, mUIRotation, true);
                }

            }
        } else if (id == R.id.floating_shutter_button) {
            // Ignored while a capture is in progress. Otherwise it shoots and records the click
            // time with the activity.
            if (!CameraManager.getInstance().isTakingPicture()) {
                mProModule.onShutterClick();
                mActivity.updateCLickShutterTime();
            }
        } else if (id == R.id.top_bar_module_more) {
            onClickModuleMore(v);
        }
    }


    /**
     * 点击了闪光灯按钮
     */
    @Override
    public void onClickFlash() {
        // After the base class handles the flash click, and only if the camera has a flash, any
        // inflated exposure-time or ISO panel holding a manual value is reset to automatic.
        super.onClickFlash();
        if (camera2Info.isFlashSupported()) {
            if (mExposureTimeFunctionView != null) {
                if (!mProModule.isExposureAuto()) { // 手动曝光，切换自动, 并刷新UI
                    mExposureTimeFunctionView.reset();
                }
            }

            if (mISOFunctionView != null) {
                if (!mProModule.isIsoAuto()) {
                    mISOFunctionView.reset();
                }
            }
        }
    }

    /**
     * Intentionally empty; the constructor hides the filter button in this mode.
     */
    @Override
    public void onFlingOpenFilter() {

    }

    @Override
    public void onFlingSwitchCamera() {
        mActivity.onCameraSwitch();
    }

    /**
     * 悬浮度快门按钮 改变
     */
    public void onFloatingShutterButtonChanged() {
        // In fixed mode the button is centred horizontally on the main shutter row, using
        // cameraBtnPaddingBottom. In draggable mode it sits 16 dp from the right edge with its
        // centre at 45% of screen height. Example: with a 1080×2340 screen and a 200 px button,
        // the fixed start margin is 440, and the draggable top margin is (int)(1053 − 100) = 953.
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        mFloatingShutterButton.setCanDrag(canDrag);
        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!canDrag) {
            marginLayoutParams.setMarginStart((App.screenWidth - shutterSize) / 2);
            marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
            // With a fixed floating button, the main shutter stays visible only when hold-shutter
            // is on; otherwise it becomes invisible and the floating button takes the clicks.
            mActivity.getShutterBtn().setVisibility(CameraPreferences.getInstance().isHoldShutterButtonFunction() ? View.VISIBLE : View.INVISIBLE);
        } else {
            marginLayoutParams.setMarginStart(App.screenWidth - shutterSize - DensityUtil.dp2px(mActivity, 16.0F));
            marginLayoutParams.topMargin = (int) (App.screenHeight * 0.45F - shutterSize / 2);
            mActivity.getShutterBtn().setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);
    }


    /**
     * Re-applies horizontal text scaling in the ISO, exposure-time, focus and EV panels if they
     * are inflated, then reloads the two strings set from code, which otherwise keep the old
     * language.
     */
    public void onLanguageChanged() {
        if (mISOFunctionView != null) {
            mISOFunctionView.changeViewScaleX();
        }
        if (mExposureTimeFunctionView != null) {
            mExposureTimeFunctionView.changeViewScaleX();
        }
        if (mAFFunctionView != null) {
            mAFFunctionView.changeViewScaleX();
        }
        if (mEVFunctionView != null) {
            mEVFunctionView.changeViewScaleX();
        }

        mAeAfLockText.setText(R.string.ae_af_lock);
        mActivity.getModuleNameTextView().setText(R.string.camera_module_pro);
    }

    @Override
    public boolean onLongClick(View v) {
        // With hold-shutter enabled it returns false and leaves the long press unhandled here.
        // Otherwise the module starts a burst from the pressed view and the event is consumed.
        if (CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            return false;
        } else {
            mProModule.onBurstClicked(v);
            return true;
        }
    }

    /**
     * Focuses like a tap but shows the AE/AF lock label and schedules no touch shot.
     */
    @Override
    public void onLongPress(float x, float y) {
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // Zoom is multiplied by the pinch factor and shown to one decimal. For example, 2.347
        // becomes round(23.47) = 23, so the label reads 2.3x.
        float zoom = CameraManager.getInstance().scaleZoom(detector.getScaleFactor());
        mZoomBtn.setText(Math.round(zoom * 10f) / 10f + "x");
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        // The zoom label is visible only during a pinch.
        mZoomBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mZoomBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // The focus animation always plays. While a countdown is running, the tap cancels it and
        // resets focus instead of focusing at the point.
        mOverlayView.startFocusAnim(x, y);
        if (!isCountDownFinish()) {
            cancelCountDown();
            CameraManager.getInstance().resetFocus();
        } else {
            mAeAfLockText.setVisibility(View.GONE);
            startFocus(x, y);
            // Any pending shot is removed before a new one is posted, so rapid taps produce one
            // shot, 1.5 s after the last tap.
            if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                removeSnap();
                mRootView.postDelayed(snapRunnable, 1500L);
            }
        }
    }

    @Override
    public void popupHide(boolean animation) {
        // Only alpha is toggled around popups, so the label's visibility from focus and lock
        // handling is kept.
        mAeAfLockText.setAlpha(1.0F);
    }

    @Override
    public void popupShow(boolean animation) {
        mAeAfLockText.setAlpha(0.0F);
    }


    /**
     * Cancels a pending touch shot. It must use the same view and runnable instance that
     * postDelayed used.
     */
    public void removeSnap() {
        mRootView.removeCallbacks(snapRunnable);
    }

    /**
     * A single shared instance, so removeCallbacks can match the exact runnable that was posted.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mProModule.onShutterClick();
        }
    };

    public void setUpExposure() {
        // Focus is unlocked at once, while the focus indicator and lock label are cleared through
        // runOnUiThread.
        mOverlayView.setLockFocus(false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOverlayView.cancelFocus(false);
                mAeAfLockText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sizes the preview for a width-to-height ratio and moves the settings row and floating
     * shutter to match. It then swaps the layout behind a blurred snapshot of the old preview.
     */
    public void setupResolution(float ratio) { // 界面的预览
        final FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
        int shutterSize = mActivity.getShutterBtnDefaultHeight();
        // Compared exactly with the float values of 1, 4/3 and 16/9. Any other value selects full
        // screen: ratio becomes screen height/width, so the preview height comes out at about the
        // screen height.
        if (ratio == 1.0F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            calculate1X1Rate(layoutParams, shutterSize);
        } else if (ratio == 1.3333334F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            calculate4X3Rate(layoutParams, shutterSize);
        } else if (ratio == 1.7777778F) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            calculate16X9Rate(layoutParams);
        } else {
            ratio = (float) App.screenHeight / App.screenWidth;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        // Leftover vertical space is handed to the activity, which positions the shutter and
        // returns its bottom padding for later floating-button placement.
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, shutterSize);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);

        // 减少的空间
        int takenHeight = (int) (DensityUtil.dp2px(mActivity, 56.0F) + (remainDisposableSpace > 0 ? remainDisposableSpace : 0.0F));
        layoutParams.width = App.screenWidth;
        // The preview is screen-wide and width × ratio tall. For example, 1080 × 1.3333334 gives
        // 1440.
        layoutParams.height = (int) (App.screenWidth * ratio);
        FrameLayout.LayoutParams functionLayoutParams = (FrameLayout.LayoutParams) mFunctionLayout.getLayoutParams();
        // The settings row sits above 56 dp plus any positive leftover space, the shutter height
        // and an 8 dp gap; negative leftover counts as zero.
        functionLayoutParams.bottomMargin = takenHeight + shutterSize + DensityUtil.dp2px(mActivity, 8.0F);

        mFunctionLayout.setLayoutParams(functionLayoutParams);

        // 重新调整悬浮度快门按钮的位置
        int shutterSize1 = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The drag anchor is the main shutter's centre. A fixed button is pinned there. A
        // draggable one keeps its current margins unless both are still zero, in which case it
        // gets the default right-side spot.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize1 / 2);
        if (!mFloatingShutterButton.canDrag()) {
            marginLayoutParams.setMarginStart((App.screenWidth - shutterSize1) / 2);
            marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize1;
        } else if (marginLayoutParams.getMarginStart() == 0 && marginLayoutParams.topMargin == 0) {
            marginLayoutParams.setMarginStart(App.screenWidth - shutterSize1 - DensityUtil.dp2px(mActivity, 16.0F));
            marginLayoutParams.topMargin = (int) (App.screenHeight * 0.45F - shutterSize1 / 2);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);

        // Blur handle visibility follows the preference on every layout change.
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
        // A frame is captured before the new layout is applied. On the UI thread it becomes the
        // placeholder image while the preview is hidden and resized.
        mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
            @Override
            public void onShot(IntBuffer buffer, int width, int height) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // Alpha 0 means the preview is already hidden, either on the first layout
                        // or while a previous change is still pending. No bitmap is made then, and
                        // null is passed to setBlurBitmap.
                        if (mCameraView.getAlpha() != 0.0F) {
                            mCameraView.setAlpha(0.0F);
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                        }
                        mActivity.setBlurBitmap(bitmap, layoutParams, true);
                        previewLayout.setLayoutParams(layoutParams);
                        // After 400 ms the preview is shown and the lock label is placed. It goes
                        // 12 dp below the preview top when that top lies between the status-bar
                        // height and 1.5 label heights below it; otherwise it goes 6 dp under the
                        // status bar. Example: with an 80 px status bar and a 40 px label, a top
                        // of 100 gives 100 + 12 dp, while a top of 200 gives 80 + 6 dp.
                        mCameraView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCameraView.setAlpha(1.0F);

                                int top = previewLayout.getTop();
                                int extra = TempDataStore.getStatusBarHeight(mActivity);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
                                if (top < extra || top > extra + mAeAfLockText.getHeight() * 1.5F) {
                                    layoutParams.topMargin = extra + DensityUtil.dp2px(mActivity, 6.0F);
                                } else {
                                    layoutParams.topMargin = top + DensityUtil.dp2px(mActivity, 12.0F);
                                }
                                mAeAfLockText.setLayoutParams(layoutParams);
                                mAeAfLockText.setAlpha(1.0F);
                            }
                        }, 400L);
                    }
                });
            }
        });
    }

    @Override
    public void startCountDown(int time) {
        super.startCountDown(time);
        // The settings row and a visible floating shutter are hidden for the countdown;
        // cancelCountDown makes the row visible again.
        mRootView.findViewById(R.id.pro_function_layout).setVisibility(View.INVISIBLE);

        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 遍历group, 将内部的 RotateImageView 设置旋转角度
     */
    public void traversalViewGroup(ViewGroup viewGroup, int rotateAngle, boolean animate) {
        // Walks visible groups only, recursing into child groups and rotating each RotateImageView
        // leaf. Hidden subtrees and null are skipped, so a panel must be walked again once it is
        // shown.
        if (viewGroup != null && viewGroup.getVisibility() == View.VISIBLE) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ViewGroup) {
                    traversalViewGroup((ViewGroup) view, rotateAngle, animate);
                } else if (view instanceof RotateImageView) {
                    ((RotateImageView) view).uiRotate(rotateAngle, animate);
                }
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash() {
        String cameraId = CameraManager.getInstance().getCameraId();
        // Stops early if the saved state for the current camera is already off. Otherwise, only on
        // a camera with a flash, it shows a toast, turns the flash off, updates the button and
        // saves the off state.
        if ("FLASH_VALUE_OFF".equals(CameraPreferences.getInstance().getFlashState(cameraId))) {
            return;
        }
        if (camera2Info.isFlashSupported()) {
            ToastUtil.show(mActivity, R.string.camera_flashmode_off);
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
            setupFlashButton("FLASH_VALUE_OFF");
            CameraPreferences.getInstance().setFlashState(cameraId, "FLASH_VALUE_OFF");
        }
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        super.uiRotate(rotation, animation);
        // The angle is stored for panels inflated or shown later. The scene-mode and white-balance
        // panels are the only ones walked for rotation, and null or hidden ones are skipped.
        mUIRotation = rotation;
        btnReset.uiRotate(rotation, animation);
        btnAWB.uiRotate(rotation, animation);
        btnIso.uiRotate(rotation, animation);
        btnExposureTime.uiRotate(rotation, animation);
        btnEv.uiRotate(rotation, animation);
        btnAF.uiRotate(rotation, animation);
        btnSceneMode.uiRotate(rotation, animation);
        mZoomBtn.uiRotate(rotation, animation);
        traversalViewGroup(mAwbFunctionView, rotation, animation);
        traversalViewGroup(mSceneModeFunctionView, rotation, animation);
    }

    public void updateBlur() {
        // The blur handle is shown only when blur is enabled, and enabling also resets the handle
        // and the preview's blur state. updateGroupFilter runs in both cases.
        boolean enableBlur = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(enableBlur ? View.VISIBLE : View.INVISIBLE);
        if (enableBlur) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        mCameraView.updateGroupFilter();
    }

    public void updateVignette() {
        // Enabling shows the seek bar and reapplies the default strength of 80; disabling only
        // hides it. updateGroupFilter runs in both cases.
        boolean enableVignette = CameraPreferences.getInstance().isVignetteEnabled();
        if (enableVignette) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }


}
