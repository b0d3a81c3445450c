/*
 * Runs the beauty-mode camera screen. It binds the zoom, exposure, beauty-strength and vignette
 * seek bars, the blur overlay, the main and floating shutter buttons and the preview gestures, and
 * passes each change on to the CameraManager singleton, the camera view's filters or the
 * BeautyModule. One BeautyFilter is installed on the preview in the constructor, and its strength
 * follows the beauty seek bar. Strength is kept separately for the back and front cameras;
 * initControlView loads both values from CameraPreferences and pause writes them back.
 * initControlView and setupResolution lay out the preview and controls for the stored photo ratio,
 * and delayed runnables posted on views hide the short-lived bars.
 */
package com.prisario.camerapro.module.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.camera.view.BeautySeekBar;
import com.prisario.camera.view.visible.VisibilityListener;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.BlurView;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.FloatingShutterButton;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.VerticalSeekBar;
import com.prisario.camerapro.views.ZoomSeekBar;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import util.ScreenUtil;
import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import effect.VignetteFilter;

import filter.CameraFilter;
import blur.BlurFilter;
import beauty.BeautyFilter;

import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

/**
 * 美颜模式下的UI
 */
@Deprecated
public class BeautyUI extends CommonUI implements View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
    private BeautyModule mBeautyModule;
    /**
     * Field initializers run after the CommonUI constructor returns, so this lookup relies on that
     * constructor having already set mRootView.
     */
    private FrameLayout mFrameLayout = (FrameLayout) mRootView.findViewById(R.id.frame_layout);
    private BeautyFilter mCurrentFilter;
    ZoomSeekBar  zoomSeekBar;
    ExposureSeekBar mExposureSeekBar;
  View mBeautySeekBarWrap;
    private RotateImageView mBeautyAdjustBtn;
    BeautySeekBar mBeautySeekBar;
    RotateTextView mZoomBtn;
    private int cameraBtnPaddingBottom;
    private final TextView mAeAfLockText;
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;
    private final FloatingShutterButton mFloatingShutterButton;
    /**
     * Beauty strength per camera. The default of 40 is replaced from preferences by
     * initControlView at the end of the constructor, and afterwards the beauty seek bar updates
     * whichever field matches the current camera.
     */
    private int frontBeautyParam = 40;
    private int backBeautyParam = 40;

    public BeautyUI(CameraActivity activity, BeautyModule module, ViewGroup root) {
        super(activity, root);
        mBeautyModule = module;
        mCameraView.setCameraListener(module);
        // The single filter instance for this UI. getCurrentFilter returns it and updateFilter
        // installs it on the camera view.
        mCurrentFilter = new BeautyFilter(activity, R.drawable.filter_thumb_people1);
        updateFilter();
        zoomSeekBar = (ZoomSeekBar) mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnVisiableChangedListener(new VisibilityListener() {
            @Override
            public void onVisibilityChanged() {
                // The zoom bar and the beauty bar share screen space, so the beauty wrap is hidden
                // whenever the zoom bar is visible and shown again when it is not.
                mBeautySeekBarWrap.setVisibility(zoomSeekBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mExposureSeekBar = (ExposureSeekBar) mRootView.findViewById(R.id.exposure_seek_bar);
        mExposureSeekBar.setThumb(VectorDrawableCompat.create(activity.getResources(), R.drawable.vector_exposure_bar_thumb, null));
        mExposureSeekBar.setOnSeekBarChangeListener(this);
        mBeautySeekBarWrap= mRootView.findViewById(R.id.beauty_seek_bar_wrap);
        mBeautyAdjustBtn = (RotateImageView) mRootView.findViewById(R.id.beauty_adjust_btn);
        mBeautyAdjustBtn.setOnClickListener(this);
        mBeautySeekBar = (BeautySeekBar) mRootView.findViewById(R.id.beauty_seek_bar);
        mBeautySeekBar.setOnSeekBarChangeListener(this);
        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(module);
        mZoomBtn = (RotateTextView) mRootView.findViewById(R.id.zoom_btn);
        zoomSeekBar.bindText(mZoomBtn);
        // The preview stays transparent until the delayed step at the end of setupResolution sets
        // its alpha back to 1, so the re-layout is never seen half done.
        mCameraView.setAlpha(0);
        mAeAfLockText = (TextView) mRootView.findViewById(R.id.ae_af_lock_text);
        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(this);
        // The vignette slider appears only when vignette is enabled, starting at the same strength
        // of 80 that updateVignette uses.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mBlurView = (BlurView) mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float canvasX, float canvasY) {
                // The center is stored on the camera view and also pushed into the live BlurFilter
                // if one is in the chain, so a filter built later and the current one agree.
                mCameraView.setBlurCenter(canvasX, canvasY);
                CameraFilter blurFilter = mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null) {
                    ((BlurFilter) blurFilter).setBlurCenter(canvasX, canvasY);
                }
            }

            @Override
            public void onTap(int x, int y) {
                // A tap on the blur overlay takes the same focus path as the non-countdown branch
                // of onSingleTapUp.
                mOverlayView.startFocusAnim(x, y);
                mAeAfLockText.setVisibility(View.GONE);
                startFocus(x, y);
                if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                    // Any pending auto-shot is cancelled first, so repeated taps reset the 1.5 s
                    // timer instead of stacking several captures.
                    removeSnap();
                    mRootView.postDelayed(snapRunnable, 1500);
                }
            }

            @Override
            public void onRadiusChanged(int blurRadius) {
                CameraFilter blurFilter = mCameraView.getFilter(BlurFilter.class);
                if (blurFilter != null) {
                    // The radius is normalized to the shorter side of the preview. Example: radius
                    // 120 on a 1080x1920 view gives 120 / 1080 ≈ 0.111. The size check skips the
                    // update before layout, when the width or height is still 0, which would
                    // otherwise divide by zero.
                    int size = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (size > 0) {
                        float ratio = blurRadius / (float) size;
                        mCameraView.setBlurRadius(ratio);
                        ((BlurFilter) blurFilter).setBlurSize(ratio);
                    }
                }
            }

            @Override
            public boolean interceptTouch() {
                return false;
            }
        });
        // Initial blur radius, in the same shorter-side ratio units that onRadiusChanged passes to
        // setBlurRadius.
        mCameraView.setBlurRadius(0.32f);
        ShutterButton shutterButton = activity.getShutterBtn();
        shutterButton.setMode(ShutterButton.ShutterMode.PHOTO);
        shutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(shutterButton, ColorStateListUtil.createColorStateList(Color.WHITE, 0xCCFFFFFF));
        shutterButton.setOnLongClickListener(this);
        // The filter button is hidden in this mode; the preview keeps the beauty filter.
        activity.setFilterBtnVisibility(View.GONE);
        mFloatingShutterButton = activity.getFloatingShutterBtn();
        mFloatingShutterButton.setImageResource(R.drawable.vector_photo_shutter);
        ImageViewCompat.setImageTintList(mFloatingShutterButton, ColorStateListUtil.createColorStateList(Color.WHITE, 0xCCFFFFFF));
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                // When dragging is enabled, the main shutter is shown next to the floating one.
                // When dragging is turned off, the floating button is moved back to the
                // bottom-center spot, its pressed state is cleared and the shutter function is
                // recomputed.
                if(canDrag){
                    shutterButton.setVisibility(View.VISIBLE);
                }else{
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    activity.updateShutterBtnFunction();
                }

            }
        });
        activity.updateShutterBtnFunction();
        // Runs last, because it needs the seek bars and shutter buttons wired above. It loads the
        // beauty values and lays out the preview for the current camera.
        initControlView(CameraPreferences.getInstance().getCameraId());
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not matched here are ignored.
        int id = v.getId();
        if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash();
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
        } else if (id == R.id.top_bar_timer) {
            onTimerClick();
        }else if(id==R.id.beauty_adjust_btn){
            popupSeekBar();
        }else if(id==R.id.floating_shutter_button){
            // Clicks while a picture is already being taken are dropped. Otherwise capture goes
            // through setPreviewCallback, the same path the touch-to-shoot runnable uses.
            if (CameraManager.getInstance().isTakingPicture()) {
                return;
            }
            mBeautyModule.setPreviewCallback();
        }else if(id == R.id.top_bar_module_more){
            onClickModuleMore(v);
        }
    }
    @Override
    public boolean onLongClick(View v) {
        // Long clicks reach the module only when the hold-shutter preference is off. Returning
        // false leaves the event unconsumed.
        if (!CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            mBeautyModule.onShutterButtonLongClick();
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.exposure_seek_bar) {
            // Only user drags change exposure. Example: with min -12 and max 12, setUpExposure
            // sets the bar max to 240, and progress 125 gives -12 + 12 = 0, so updateTheme gets
            // true.
            if (fromUser) {
                // each exposure step spans 10 progress units, starting at the minimum compensation
                int value = CameraManager.getInstance().getCameraParams().getMinExposure() + progress / 10;
                CameraManager.getInstance().setExposureCompensation(value);
                mExposureSeekBar.updateTheme(value == 0);
            }
        } else if (id == R.id.zoom_seekbar) {
            if (fromUser) {
                // Progress 0..100 maps linearly onto zoom 1..maxZoom. Example: maxZoom 8 and
                // progress 50 give 1 + 0.5 * 7 = 4.5.
                float max = 1.0f + (progress / 100f * (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1.0f));
                float zoom = CameraManager.getInstance().setZoom(max);
                // setZoom returns the zoom actually applied, which is rounded to one decimal for
                // the label, such as 4.46 → 4.5.
                float roundZoom = Math.round(zoom * 10) / 10f;
                mZoomBtn.setText(roundZoom + "x");
            }
        } else if (id == R.id.beauty_seek_bar) {
            // The value is stored for back or front by comparing the current camera id with the
            // back camera id. This branch does not check fromUser, so setProgress calls from
            // initControlView also push the value into the filter and the field.
            if(CameraManager.getInstance().getBackCameraId().equals(CameraManager.getInstance().getCameraId())){
                backBeautyParam=progress;
            }else{
                frontBeautyParam=progress;
            }
            mCurrentFilter.setBeautyParam(progress);
            mBeautyAdjustBtn.setImageResource(progress == 0 ? R.drawable.vector_beauty_icon : R.drawable.vector_beauty_icon_selected);
            // A pending auto-hide is cancelled while the bar moves; onStopTrackingTouch posts it
            // again after 3 s.
            seekBar.removeCallbacks(beautySeekBarRunnable);
        } else if (id == R.id.vignette_seekbar) {
            // The vignette strength goes both to the camera view and to the live VignetteFilter if
            // present, mirroring the blur center handling.
            mCameraView.setVignetteParameter(progress);
            CameraFilter vignetteFilter = mCameraView.getFilter(VignetteFilter.class);
            if (vignetteFilter != null) {
                ((VignetteFilter) vignetteFilter).setStrength(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.exposure_seek_bar) {
            // Keeps the exposure bar visible while it is dragged; onStopTrackingTouch posts the
            // hide again.
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        } else if (id == R.id.zoom_seekbar) {
            // Dragging the zoom bar cancels its auto-hide and hides the exposure controls, which
            // share the same area.
            zoomSeekBar.removeCallbacks();
            zoomSeekBar.setVisibility(View.VISIBLE);
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.exposure_seek_bar) {
            // The exposure controls hide 2 s after release. If the bar was in its zero-value
            // theme, that theme is dropped after 500 ms.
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
            mOverlayView.stopExposure();
        } else if (id == R.id.zoom_seekbar) {
            // The zoom bar hides itself 2.5 s after release.
            zoomSeekBar.postCallbacks(2500);
        } else if(id==R.id.beauty_seek_bar){
            seekBar.postDelayed(beautySeekBarRunnable,3000);
        }
    }

    public void pause() {
        // false selects the back camera and true the front, matching the reads in initControlView.
        CameraPreferences.getInstance().setBeautyParam(false, backBeautyParam);
        CameraPreferences.getInstance().setBeautyParam(true, frontBeautyParam);
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector scaleGesture) {
        // A pinch shows the zoom bar like a drag does, and also hides the beauty bar.
        zoomSeekBar.removeCallbacks();
        zoomSeekBar.setVisibility(View.VISIBLE);
        mExposureWrap.setVisibility(View.INVISIBLE);
        mBeautySeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScale(ScaleGestureDetector scaleGesture) {
        // The inverse of the seek-bar mapping. Example: maxZoom 8 and zoom 4.5 give (4.5 - 1) / 7
        // * 100 = 50.
        float max = camera2Info.getMaxZoom();
        float min = 1;
        float zoom = CameraManager.getInstance().scaleZoom(scaleGesture.getScaleFactor());
        float roundZoom = Math.round(zoom * 10) / 10f;
        mZoomBtn.setText(roundZoom + "x");
        // Programmatic setProgress, so the zoom branch of onProgressChanged skips it, because
        // fromUser is false, and zoom is not set twice.
        zoomSeekBar.setProgress((int) ((zoom - min) / (max - min) * 100));
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGesture) {
        zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void onFlingSwitchCamera() {
        mActivity.onCameraSwitch();
    }

    @Override
    public void onFlingOpenFilter() {

    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        // The shutter function is recomputed once the countdown stops.
        mActivity.updateShutterBtnFunction();
    }

    @Override
    public void startCountDown(int time) {
        super.startCountDown(time);
        // The floating shutter is hidden while a countdown runs.
        if(mFloatingShutterButton.getVisibility()==View.VISIBLE){
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        // A tap during a running countdown cancels it and shoots at once. The flag passed is
        // whether the current picture mode is the first entry of pictureModes.
        if (!isCountDownFinish()) {
            cancelCountDown();
            int pictureMode = mActivity.getPictureMode();
            mBeautyModule.takePicture(pictureMode == CameraActivity.pictureModes[0]);
        } else {
            mAeAfLockText.setVisibility(View.GONE);
            startFocus(x, y);
            if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
                removeSnap();
                mRootView.postDelayed(snapRunnable, 1500);
            }
        }
        // Every tap restarts the 2 s countdown for hiding the exposure controls.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public boolean interceptSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(float x, float y) {
        // A long press shows the AE/AF lock hint, then focuses at the point. A normal tap in
        // startFocus's callers hides the hint again.
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onResetExposureValue() {
        // Puts the thumb at the midpoint, the zero step for a symmetric range. As a programmatic
        // change it reaches onProgressChanged with fromUser false, so no compensation is sent from
        // there.
        int exposureValue = mExposureSeekBar.getMax();
        mExposureSeekBar.setProgress(exposureValue / 2);
    }

    @Override
    public void onLockExposureStart() {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.beauty_module;
    }

    public CameraFilter getCurrentFilter() {
        return mCurrentFilter;
    }

    public boolean isScaling() {
        // True during a pinch on the overlay or while the blur overlay is being changed.
        return mOverlayView.isScaling() || mBlurView.isChanging();
    }

    void setUpExposure() {
        if (null != mExposureSeekBar) {
            // A max of 0 or less is treated as no exposure support, and the controls are hidden.
            // Otherwise each compensation step gets 10 progress units, which matches the progress
            // / 10 in onProgressChanged.
            int max = camera2Info.getMaxExposure();
            int min = camera2Info.getMinExposure();
            mOverlayView.supportExposure(max > 0);
            if (max > 0) {
                mExposureSeekBar.setMax((max - min) * 10);
                mOverlayView.resetExposureValue();
            } else {
                mExposureWrap.setVisibility(View.GONE);
            }
            mOverlayView.setLockFocus(false);
            // Posted through runOnUiThread, which runs at once when already on the UI thread. The
            // focus indicator and lock hint are cleared after focus lock is released.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOverlayView.cancelFocus(false);
                    mAeAfLockText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    /**
     * Auto-shot for touch-to-shoot. It captures through the same setPreviewCallback path as the
     * floating shutter.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mBeautyModule.setPreviewCallback();
        }
    };

    public void removeSnap() {
        mRootView.removeCallbacks(snapRunnable);
    }
    private Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    };
    private Runnable beautySeekBarRunnable=new Runnable() {
        @Override
        public void run() {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Focusing recenters the blur overlay on the tap and resets exposure both on the bar and in
     * the camera to 0. It shows the exposure controls in place of the beauty bar and cancels their
     * pending hide.
     */
    private void startFocus(float x, float y) {
        mBlurView.setCenterPosition((int) x, (int) y);
        mOverlayView.resetExposureValue();
        CameraManager.getInstance().setExposureCompensation(0);
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.VISIBLE);
        mBeautySeekBar.setVisibility(View.INVISIBLE);
        // If focusAt returns false, the focus UI is finished right away. On success the zoom bar
        // is hidden while focus runs.
        if (!CameraManager.getInstance().focusAt(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            notifyFinishFocus();
        } else {
            zoomSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void uiRotate(int orientation, boolean animation) {
        super.uiRotate(orientation, animation);
        mBeautyAdjustBtn.uiRotate(orientation, animation);
        mZoomBtn.uiRotate(orientation, animation);
    }

    public void popupSeekBar() {
        // Toggles the beauty bar. Showing it hides the zoom bar and the exposure controls and
        // starts a 3 s auto-hide, replacing any earlier one.
        if(mBeautySeekBar.getVisibility()==View.VISIBLE) {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
        }
        else {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.INVISIBLE);
            // Runs the hide runnable directly, so the exposure controls disappear now instead of
            // after a delay.
            hideExposureLayoutRunnable.run();
            mBeautySeekBar.removeCallbacks(beautySeekBarRunnable);
            mBeautySeekBar.postDelayed(beautySeekBarRunnable,3000);
        }
    }
    public void onFloatingShutterButtonChanged() {
        boolean floatingEnable = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        mFloatingShutterButton.setCanDrag(floatingEnable);

        int size = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!floatingEnable) {
            // Fixed mode puts the button horizontally centered just above the bottom controls.
            // Example: screen width 1080 and size 200 give marginStart 440. The main shutter stays
            // visible only if the hold-shutter preference is on.
            params.setMarginStart((App.screenWidth - size) / 2);
            params.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
            mActivity.getShutterBtn().setVisibility(CameraPreferences.getInstance().isHoldShutterButtonFunction() ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Floating mode puts it 16 dp from the end edge, centered vertically at 45% of the
            // screen height.
            params.setMarginStart(App.screenWidth - size - DensityUtil.dp2px(mActivity, 16f));
            params.topMargin = (int) (App.screenHeight * 0.45f - size / 2);
            mActivity.getShutterBtn().setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(params);
    }

    public void onLanguageChanged() {
        if (zoomSeekBar != null) {
            // In RTL layouts the bars are mirrored with scaleX -1, so their direction follows the
            // reading order.
            zoomSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            zoomSeekBar.invalidate();
        }
        if (mExposureSeekBar != null) {
            mExposureSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1 : 1);
            mExposureSeekBar.invalidate();
        }
        mBeautySeekBar.setText(mActivity.getString(R.string.beauty_param_adjust_text));
        mAeAfLockText.setText(R.string.ae_af_lock);
    }

    public void initControlView(String cameraId) {
        // Both stored values are loaded, then the bar shows the one for the camera being opened.
        backBeautyParam=CameraPreferences.getInstance().getBeautyParam(false);
        frontBeautyParam=CameraPreferences.getInstance().getBeautyParam(true);
        mBeautySeekBar.setProgress(CameraManager.getInstance().getBackCameraId().equals(cameraId)?backBeautyParam:frontBeautyParam);
        setUpExposure();
        // Zoom controls are enabled only when the camera reports a max zoom above 1; the label
        // starts at 1.0x.
        float maxZoom = camera2Info.getMaxZoom();
        if (maxZoom > 1) {
            mZoomBtn.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mActivity.getShutterBtn().isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
            zoomSeekBar.setMaxSpaces(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mActivity.getShutterBtn().isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }
        String flashState = CameraPreferences.getInstance().getFlashState(cameraId);
        setupFlashButton(flashState);

        View divider = mRootView.findViewById(R.id.resolution_space);
        // The resolution button and its divider appear only when the camera reports picture sizes.
        if (camera2Info.getPictureSizeCount() > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // Width divided by height, so a 4000x3000 photo gives the same float as (float) 4 / 3 and
        // matches the 4:3 branch of setupResolution.
        float ratio = (float) size.getWidth() / size.getHeight();
        setupResolution(ratio);
        // While previewing, the preview is stopped and the best preview size for the same ratio is
        // picked and applied on a background thread.
        if (CameraManager.getInstance().isPreviewing()) {
            CameraManager.getInstance().stopPreview();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Size previewSize = PreviewSizeUtil.getOptimalSize(camera2Info.getPreviewSizes(), ratio);
                    CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), size.getWidth(), size.getHeight());
                }
            });
        }
    }

    public void setWhichCollage(int which) {
        mOverlayView.setWhich(which);
        String state = CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCameraId());
        setupFlashButton(state);
        // Flash is forced off unless the picture mode is the first entry of pictureModes;
        // otherwise the stored flash state for the camera is applied.
        if(mActivity.getPictureMode() !=CameraActivity.pictureModes[0]){
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF",false);
        }else{
            CameraManager.getInstance().setFlashMode(state,false);
        }
    }

    public void updateFilter() {
        mCameraView.setFilter(mCurrentFilter);
    }

    public void updateVignette() {
        // Re-enabling resets vignette to strength 80. In both cases the filter group is rebuilt.
        if (CameraPreferences.getInstance().isVignetteEnabled()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
        mCameraView.updateGroupFilter();
    }

    public void updateBlur() {
        // Enabling blur resets both the overlay and the camera's blur before the filter group is
        // rebuilt.
        boolean blurEnable = CameraPreferences.getInstance().isBlurEnabled();
        mBlurView.setVisibility(blurEnable ? View.VISIBLE : View.INVISIBLE);
        if (blurEnable) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
        mCameraView.updateGroupFilter();
    }

    public void setupResolution(float ratio) {
        FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();
        int size = mActivity.getShutterBtnDefaultHeight();
        // The ratios are compared as exact floats, so only sizes whose width/height rounds to the
        // same float take a branch. Any other ratio falls through to full screen.
        if (ratio == (float) 1 / 1) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            calculate1X1Rate(previewParams, size);
        } else if (ratio == (float) 4 / 3) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            calculate4X3Rate(previewParams, size);
        } else if (ratio == (float) 16 / 9) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            calculate16X9Rate(previewParams);
        } else {
            // Full screen uses height over width, which turns the preview height below into the
            // screen height.
            ratio = (float) App.screenHeight / App.screenWidth;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        float spaceRate = calculateRemainDisposableSpace(screenRate, size);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(spaceRate);
        // A negative spare space is clamped to 0, and 24 dp is added.
        float space16X9 = spaceRate > 0 ? spaceRate : 0;
        float finalSpace16X9 = space16X9 + DensityUtil.dp2px(mActivity, 24f);
        previewParams.width = App.screenWidth;
        // The preview is always full width. Example: width 1080 at 4:3 gives height 1440.
        previewParams.height = (int) (previewParams.width * ratio);

        // Base bottom offset for the controls. The exposure and beauty wraps sit 16 dp above it,
        // the zoom bar on it and the zoom button 56 dp above it.
        int bottomMargin = (int) (finalSpace16X9 + size);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        params.bottomMargin = bottomMargin + DensityUtil.dp2px(mActivity, 16f);
        mExposureWrap.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) mBeautySeekBarWrap.getLayoutParams();
        params.bottomMargin = bottomMargin + DensityUtil.dp2px(mActivity, 16f);
        mBeautySeekBarWrap.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        params.bottomMargin = bottomMargin;
        zoomSeekBar.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) mZoomBtn.getLayoutParams();
        params.bottomMargin = bottomMargin + DensityUtil.dp2px(mActivity, 56f);
        mZoomBtn.setLayoutParams(params);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);

        ViewGroup.MarginLayoutParams floatingParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // Anchored at the center of the fixed shutter spot at the bottom of the screen.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        if (!mFloatingShutterButton.canDrag()) {
            int left = (App.screenWidth - shutterSize) / 2;
            int top = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
            floatingParams.setMarginStart(left);
            floatingParams.topMargin = top;
        } else {
            // Margins that are both 0 mean the button was never placed, so it gets the default
            // floating spot. A position the user dragged to is kept.
            if (floatingParams.getMarginStart() == 0 && floatingParams.topMargin == 0) {
                floatingParams.setMarginStart(App.screenWidth - shutterSize - DensityUtil.dp2px(mActivity, 16f));
                floatingParams.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
            }
        }
        mFloatingShutterButton.setLayoutParams(floatingParams);

        // Captures the current preview frame, so the old picture can be shown blurred while the
        // preview changes size.
        mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
            @Override
            public void onShot(IntBuffer data, int width, int height) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // A frame is copied only if the preview was visible. After the first
                        // layout the view is still transparent, so no bitmap is made and null is
                        // passed on.
                        if (mCameraView.getAlpha() != 0) {
                            mCameraView.setAlpha(0);
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(data);
                        }
                        mActivity.setBlurBitmap(bitmap, previewParams, true);
                        previewLayout.setLayoutParams(previewParams);
                        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
                        // After 300 ms the filter group is rebuilt for the new size and the
                        // preview is shown again.
                        mCameraView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCameraView.updateGroupFilter();
                                mCameraView.setAlpha(1);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
                                int previewLayoutTop = previewLayout.getTop();
                                // Example: top inset 80 and hint height 40 give a window of
                                // 80..140. A preview top of 100 puts the hint at 100 + 12 dp, and
                                // a top of 300 puts it at 80 + 6 dp.
                                int safeTop = ScreenUtil.getTopInset(mActivity);
                                // keep the lock hint just below the preview top, unless the preview starts too far down
                                if (previewLayoutTop >= safeTop && previewLayoutTop <= safeTop + 1.5f * mAeAfLockText.getHeight()) {
                                    params.topMargin = previewLayoutTop + DensityUtil.dp2px(mActivity, 12f);
                                } else {
                                    params.topMargin = safeTop + DensityUtil.dp2px(mActivity, 6f);
                                }
                                mAeAfLockText.setLayoutParams(params);
                                mAeAfLockText.setAlpha(1);
                            }
                        }, 300);
                    }
                });
            }
        });
    }

}
