/*
 * Base for each camera mode's screen. The constructor clears the host ViewGroup, inflates the
 * subclass's layout into it, binds the top bar, timer, flash, exposure, overlay and preview views,
 * and registers itself as click listener on the buttons it finds. Subclasses supply the layout id
 * and the click dispatch. The click helpers here cycle the timer, flash and torch states, store
 * each choice in CameraPreferences and push flash changes to CameraManager. The calculate methods
 * place the preview frame by setting gravity and top margin from the screen size and the bar and
 * cutout heights, and popups built here are kept in fields so uiRotate and dismissPopup can reach
 * them.
 */
package com.prisario.camerapro.module;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.params.Face;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.view.visible.VisiableLinearLayout;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.dialog.ModuleMoreView;
import com.prisario.camerapro.dialog.popup.MoreView;
import com.prisario.camerapro.dialog.popup.PhotoResolutionView;
import com.prisario.camerapro.dialog.popup.PopupWindowVisibleListener;
import com.prisario.camerapro.dialog.popup.VideoResolutionView;
import com.prisario.camerapro.module.pano.WideAnglePanoramaUI;
import com.prisario.camerapro.module.pro.ProUI;
import com.prisario.camerapro.module.timelapse.TimeLapseUI;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ToastUtil;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;

import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.CameraPreferences;
import app.camera.DialogFactory;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

public abstract class CommonUI implements View.OnClickListener, PopupWindowVisibleListener {
    /**
     * Screen height over width, fixed at construction; e.g. 2340x1080 gives about 2.17, above 16/9
     * ≈ 1.78, so the tall-screen branches of the layout methods apply.
     */
    protected final float screenRate;
    protected View mRootView;
    protected ViewGroup mTopBar;
    protected AppCompatImageView mResolutionBtn;
    public VisiableLinearLayout mExposureWrap;
    protected MoreView moreView;
    protected CameraOverlayView mOverlayView;
    /** The open camera's parameters: taken here and again by each mode's initControlView. */
    protected CameraParams camera2Info;
    protected TextureView mTextureView;
    protected RotateImageView mTorchBtnRecording;
    protected PhotoCameraView mCameraView;
    protected ModuleMoreView moduleMoreView;
    protected CameraActivity mActivity;
    protected AppCompatImageView mFlashBtn;
    /**
     * Set by frontFlash when it shows the white screen fill, so the later call with post false
     * removes the fill and brightness only if they were applied.
     */
    private boolean isFillLight = false;
    protected final FrameLayout previewLayout;
    protected FrameLayout mRootFrameLayout;
    private final AppCompatImageView mTimerBtn;
    protected PhotoResolutionView photoResolutionView;
    protected VideoResolutionView videoResolutionView;
    /**
     * Puts the top bar back to visible when the cutout layout changes, whatever hid it before.
     */
    protected ActivityUiHelper.CutoutChangedListener layoutInCutoutChangedListener = new ActivityUiHelper.CutoutChangedListener() {
        @Override
        public void onCutoutChanged() {
            mTopBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Every view field is bound here. getLayoutId runs on the subclass before the subclass's own
     * field initialisers and constructor body, so it must not depend on them.
     */
    public CommonUI(CameraActivity activity, ViewGroup viewGroup) {
        mActivity = activity;
        // Drops the previous mode's views without requesting a layout pass, so the inflate below
        // starts from an empty container.
        viewGroup.removeAllViewsInLayout();
        screenRate = App.screenHeight / (float) App.screenWidth;

        camera2Info = CameraManager.getInstance().getCameraParams();
        // With attachToRoot true the inflated views join viewGroup and the returned view is
        // viewGroup itself, which the lookups below search.
        mRootView = LayoutInflater.from(activity).inflate(getLayoutId(), viewGroup, true);
        mRootFrameLayout = mRootView.findViewById(R.id.frame_layout);
        previewLayout = mRootView.findViewById(R.id.preview_layout);
        mTopBar = mRootView.findViewById(R.id.top_bar);
        // Layouts without a top bar skip this setup, and the module-more button is looked up only
        // when a top bar exists.
        if (mTopBar != null) {
            View recordingView = mRootView.findViewById(R.id.top_bar_recording);
            ActivityUiHelper.setupTopBar(activity, layoutInCutoutChangedListener, mTopBar, recordingView);
            mRootView.findViewById(R.id.top_bar_module_more).setOnClickListener(this);
        }
        mTimerBtn = mRootView.findViewById(R.id.top_bar_timer);
        // The more and resolution buttons are wired only when the layout has a timer button.
        if (mTimerBtn != null) {
            mTimerBtn.setOnClickListener(this);
            setTimerBtn();
            View moreBtn = mRootView.findViewById(R.id.top_bar_more);
            if (moreBtn != null) {
                moreBtn.setOnClickListener(this);
            }
            mResolutionBtn = mRootView.findViewById(R.id.top_bar_resolution);
            if (mResolutionBtn != null) {
                mResolutionBtn.setOnClickListener(this);
            }
        }
        mExposureWrap = mRootView.findViewById(R.id.exposure_seek_bar_wrap);
        mOverlayView = mRootView.findViewById(R.id.gesture_view);
        // The same id holds a TextureView in the panorama UI and a PhotoCameraView in every other
        // UI, so exactly one of mTextureView and mCameraView is set and the other stays null.
        if (this instanceof WideAnglePanoramaUI) {
            mTextureView = mRootView.findViewById(R.id.gl_surface_view);
        } else {
            mCameraView = mRootView.findViewById(R.id.gl_surface_view);
        }

        mFlashBtn = mRootView.findViewById(R.id.top_bar_flash);
        // The recording torch button is looked up only when a flash button exists; otherwise
        // mTorchBtnRecording stays null and setupTorchButton does nothing.
        if (mFlashBtn != null) {
            mTorchBtnRecording = mRootView.findViewById(R.id.top_bar_torch_recording);
            mFlashBtn.setOnClickListener(this);
        }

    }


    /**
     * Starts the overlay countdown and hides the top bar, the activity's camera button layout and
     * the mode name until cancelCountDown shows them again; it needs a layout with a top bar.
     */
    public void startCountDown(int delay) {
        mOverlayView.startCountDown(delay);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        mActivity.getModuleNameTextView().setVisibility(View.INVISIBLE);
    }

    public PhotoCameraView getCameraView() {
        return mCameraView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public boolean isCountDownFinish() {
        return mOverlayView.isCountDownFinish();
    }

    public void notifyFinishFocus() {
        mOverlayView.setFocusEnd();
    }

    //更新网格线
    public void updateGridLine() {
        boolean isShow = CameraPreferences.getInstance().isGridEnabled();
        mOverlayView.setGridEnable(isShow);
    }

    public void updateLevelSpirit(float pitch, float roll) {
        mOverlayView.setAngle(pitch, roll);
    }

    /**
     * Rotates only direct children of the top bar that are RotateImageView, then every popup
     * created so far, whether or not it is showing.
     */
    public void uiRotate(int angle, boolean animate) {
        if (mTopBar != null) {
            for (int i = 0; i < mTopBar.getChildCount(); i++) {
                View child = mTopBar.getChildAt(i);
                if (child instanceof RotateImageView) {
                    ((RotateImageView) child).uiRotate(angle, animate);
                }
            }
        }

        if (moreView != null) {
            moreView.uiRotate(angle, animate);
        }

        if (photoResolutionView != null) {
            photoResolutionView.uiRotate(angle, animate);
        }

        if (videoResolutionView != null) {
            videoResolutionView.uiRotate(angle, animate);
        }

        if (moduleMoreView != null) {
            moduleMoreView.uiRotate(angle, animate);
        }
    }

    /**
     * Cycles the stored timer 0, 3, 5, 10, then back to 0, with the matching icon; any other
     * stored value falls to the else branch and resets to 0, e.g. 7 becomes 0.
     */
    protected void onTimerClick() {
        if (mTimerBtn != null) {
            int currentSelf = CameraPreferences.getInstance().getCameraTimer();
            if (currentSelf == 0) {
                mTimerBtn.setImageResource(R.drawable.vector_timer3);
                CameraPreferences.getInstance().setCameraTimer(3);
            } else if (currentSelf == 3) {
                mTimerBtn.setImageResource(R.drawable.vector_timer5);
                CameraPreferences.getInstance().setCameraTimer(5);
            } else if (currentSelf == 5) {
                mTimerBtn.setImageResource(R.drawable.vector_timer10);
                CameraPreferences.getInstance().setCameraTimer(10);
            } else {
                mTimerBtn.setImageResource(R.drawable.vector_timer);
                CameraPreferences.getInstance().setCameraTimer(0);
            }

        }
    }

    @Override
    public void popupShow(boolean isModuleMore) {
    }

    @Override
    public void popupHide(boolean isModuleMore) {
    }

    /**
     * Closes at most one popup per call, checking video resolution, then photo resolution, then
     * more; the result tells the caller whether anything was dismissed.
     */
    public boolean dismissPopup() {
        if (videoResolutionView != null && videoResolutionView.isShowing()) {
            videoResolutionView.dismiss();
            return true;
        } else if (photoResolutionView != null && photoResolutionView.isShowing()) {
            photoResolutionView.dismiss();
            return true;
        } else if (moreView != null && moreView.isShowing()) {
            moreView.dismiss();
            return true;
        }
        return false;
    }

    public void onOrientationChanged(int orientation, boolean canRotate, boolean shouldRotate) {
        mOverlayView.setAngle(orientation, canRotate, shouldRotate);
    }

    public void onFaceParameterChanged(boolean show, Rect faceRect, int color) {
        mOverlayView.updateFaceParameter(show, faceRect, color);
    }

    public void onFaceDetect(Face[] faces) {
        mOverlayView.setFaceRect(faces);
    }

    /**
     * Places a 4:3 preview (height 4/3 of width) from the top. On screens taller than 16:9 the
     * margin is the status bar plus 20% of what is left after status bar, preview, topHeight and
     * 24dp; e.g. 2340x1080, status bar 80, topHeight 200, 24dp = 72: 2340−80−1440−200−72 = 548,
     * margin (int)(80+109.6) = 189. Otherwise, or when nothing is left, the helper's top margin is
     * used.
     */
    protected FrameLayout.LayoutParams calculate4X3Rate(FrameLayout.LayoutParams layoutParams, int topHeight) {
        layoutParams.gravity = Gravity.TOP;
        //校正透气孔高度
        int airHeight = 0;
        if (screenRate > 16.0f / 9.0f) {
            int statusBarHeight = ActivityUiHelper.getStatusBarHeight(mActivity);
            float remainDisposableSpace = App.screenHeight - statusBarHeight - 4 * App.screenWidth / 3.0f - topHeight - DensityUtil.dp2px(mActivity, 24);
            if (remainDisposableSpace > 0) {
                airHeight = (int) (statusBarHeight + 0.2f * remainDisposableSpace);
            } else {
                airHeight = ActivityUiHelper.getTopMargin(mActivity);
            }
        } else {
            airHeight = ActivityUiHelper.getTopMargin(mActivity);
        }
        layoutParams.topMargin = airHeight;
        return layoutParams;
    }

    /**
     * Square preview (height equals width): subtracts 120dp instead and takes 60% of the rest;
     * e.g. 2340x1080, status bar 80, topHeight 200, 120dp = 360: 2340−80−1080−200−360 = 620,
     * margin 80+372 = 452. A negative remainder or a shorter screen uses the bare status bar
     * height.
     */
    protected FrameLayout.LayoutParams calculate1X1Rate(FrameLayout.LayoutParams layoutParams, int topHeight) {
        //校正透气孔高度
        int airHeight = 0;
        layoutParams.gravity = Gravity.TOP;
        int statusBarHeight = ActivityUiHelper.getStatusBarHeight(mActivity);
        if (screenRate > 16.0f / 9.0f) {
            float remainDisposableSpace = App.screenHeight - statusBarHeight - App.screenWidth - topHeight - DensityUtil.dp2px(mActivity, 120);
            if (remainDisposableSpace >= 0) {
                airHeight = (int) (statusBarHeight + 0.6f * remainDisposableSpace);
            } else {
                airHeight = statusBarHeight;
            }

        } else {
            airHeight = statusBarHeight;
        }

        layoutParams.topMargin = airHeight;
        return layoutParams;
    }

    protected FrameLayout.LayoutParams calculate16X9Rate(FrameLayout.LayoutParams layoutParams) {
        int statusBarHeight = ActivityUiHelper.getStatusBarHeight(mActivity);
        //剩余空间
        float remainDisposableSpace = App.screenHeight - 16 * App.screenWidth / 9.0f;
        int cutoutHeight = ActivityUiHelper.getCutoutHeight(mActivity);
        // Too little space above a 16:9 preview: bottom-aligned only if the space exceeds the
        // bottom bar height; otherwise gravity and margin are left as they were.
        if (remainDisposableSpace < statusBarHeight + cutoutHeight - DensityUtil.dp2px(mActivity, 12)) {
            if (remainDisposableSpace > ActivityUiHelper.getBottomBarHeight(mActivity)) {
                layoutParams.gravity = Gravity.BOTTOM;
            }
        } else {
            layoutParams.gravity = Gravity.TOP;
            // Top-aligned and lifted by half the space beyond the bars; e.g. 2400x1080 (preview
            // 1920), cutout 0, status bar 80: space 480, remain 200, top margin 2400−1920−0−200 =
            // 280.
            float remain = (remainDisposableSpace - cutoutHeight - statusBarHeight) / 2.0f;
            if (remain > 0) {
                layoutParams.topMargin = (int) (App.screenHeight - 16 * App.screenWidth / 9.0f - cutoutHeight - remain);
            } else {
                layoutParams.topMargin = (int) (App.screenHeight - 16 * App.screenWidth / 9.0f - cutoutHeight);
            }
        }
        return layoutParams;
    }

    /**
     * Uses the screenRate argument, not the field. Above 16:9 a positive remainder is scaled to
     * 80% and a negative one gets the 56dp added back, e.g. −20 with 56dp = 168 gives 148; at or
     * below 16:9 the result is a fixed 12dp.
     */
    public float calculateRemainDisposableSpace(float screenRate, int topHeight) {
        float space;
        if (screenRate > 16.0f / 9.0f) {
            int statusBarHeight = ActivityUiHelper.getStatusBarHeight(mActivity);
            float remain = App.screenHeight - statusBarHeight - 4 * App.screenWidth / 3.0f - topHeight - DensityUtil.dp2px(mActivity, 56);
            if (remain > 0) {
                space = remain * 0.8f;
            } else {
                space = remain + DensityUtil.dp2px(mActivity, 56);
            }
        } else {
            space = DensityUtil.dp2px(mActivity, 12);
        }
        return space;
    }

    /**
     * Centres the preview and clears both margins, undoing what a calculate method set; the
     * returned object is the view's own params, modified in place.
     */
    protected FrameLayout.LayoutParams resetPreviewLayoutParams() {
        FrameLayout.LayoutParams layoutParams = getPreviewLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        return layoutParams;
    }

    public FrameLayout.LayoutParams getPreviewLayoutParams() {
        // Assumes previewLayout's parent is a FrameLayout; otherwise the cast throws
        // ClassCastException.
        return (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
    }

    public CameraActivity getActivity() {
        return mActivity;
    }

    public View getPreviewLayout() {
        return previewLayout;
    }

    public abstract int getLayoutId();

    /**
     * Shows the icon for the stored timer without changing it; unlike onTimerClick, an unknown
     * value shows the plain icon and stays stored.
     */
    public void setTimerBtn() {
        int timer = CameraPreferences.getInstance().getCameraTimer();
        switch (timer) {
            case 3:
                mTimerBtn.setImageResource(R.drawable.vector_timer3);
                break;
            case 5:
                mTimerBtn.setImageResource(R.drawable.vector_timer5);
                break;
            case 10:
                mTimerBtn.setImageResource(R.drawable.vector_timer10);
                break;
            case 0:
            default:
                mTimerBtn.setImageResource(R.drawable.vector_timer);
                break;
        }
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public abstract void onClick(View v);

    public void cancelCountDown() {
        mOverlayView.countDownEnd();
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        mActivity.getModuleNameTextView().setVisibility(View.VISIBLE);
    }

    /**
     * MoreView is built and shown only inside the runnable given to AppHelper.runWithPermission,
     * so nothing appears unless that helper runs it; each show replaces the field that
     * dismissPopup and uiRotate use.
     */
    public void onClickMore(View v) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                moreView = new MoreView(mActivity, CommonUI.this);
                moreView.show(v);
            }
        };
        AppHelper.runWithPermission(mActivity, 1, runnable);
    }

    /**
     * Hides the exposure bar before either popup and builds a fresh popup each time; the video
     * popup is told whether this UI is the time-lapse one.
     */
    public void onClickResolution(View v, boolean isVideo) {
        if (isVideo) {
            if (mExposureWrap != null) {
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
            videoResolutionView = new VideoResolutionView(mActivity, this instanceof TimeLapseUI, this);
            videoResolutionView.show(v);
        } else {
            if (mExposureWrap != null) {
                mExposureWrap.setVisibility(View.INVISIBLE);
            }
            photoResolutionView = new PhotoResolutionView(mActivity, this);
            photoResolutionView.show(v);
        }
    }

    public void onClickModuleMore(View v) {
        // A new ModuleMoreView replaces the old one only when none exists or the old one reports
        // canShow; otherwise the click is ignored.
        if (moduleMoreView == null || moduleMoreView.canShow()) {
            moduleMoreView = new ModuleMoreView(mActivity);
            moduleMoreView.show(v);
        }
    }

    public void onClickFlash() {
        // Acts only in pictureModes[0] or the pro UI, and only when the camera supports flash (a
        // flash unit, or the front camera's screen flash); any other click does nothing.
        if (((this instanceof ProUI) && CameraManager.getInstance().isFlashSupported())
                || ((mActivity.getPictureMode() == CameraActivity.pictureModes[0]) && CameraManager.getInstance().isFlashSupported())) {
            boolean isFront = false;
            String value = CameraManager.getInstance().getCameraId();
            String flashValue;
            int nameRes;
            // Front camera cycles OFF → AUTO → ON → OFF; the back camera adds torch: OFF → AUTO →
            // ON → TORCH → OFF. An unknown stored value goes to AUTO in both.
            if (CameraManager.getInstance().isFrontCamera()) {
                switch (CameraPreferences.getInstance().getFlashState(value)) {
                    case "FLASH_VALUE_OFF":
                        flashValue = "FLASH_VALUE_AUTO";
                        nameRes = R.string.camera_flashmode_auto;
                        break;
                    case "FLASH_VALUE_ON":
                        flashValue = "FLASH_VALUE_OFF";
                        nameRes = R.string.camera_flashmode_off;
                        break;
                    case "FLASH_VALUE_AUTO":
                        flashValue = "FLASH_VALUE_ON";
                        nameRes = R.string.camera_flashmode_on;
                        break;
                    default:
                        flashValue = "FLASH_VALUE_AUTO";
                        nameRes = R.string.camera_flashmode_auto;
                        break;
                }
            } else {
                switch (CameraPreferences.getInstance().getFlashState(value)) {
                    case "FLASH_VALUE_OFF":
                        flashValue = "FLASH_VALUE_AUTO";
                        nameRes = R.string.camera_flashmode_auto;
                        break;
                    case "FLASH_VALUE_ON":
                        flashValue = "FLASH_VALUE_TORCH";
                        nameRes = R.string.camera_flashmode_torch;
                        break;
                    case "FLASH_VALUE_AUTO":
                        flashValue = "FLASH_VALUE_ON";
                        nameRes = R.string.camera_flashmode_on;
                        break;
                    case "FLASH_VALUE_TORCH":
                        flashValue = "FLASH_VALUE_OFF";
                        nameRes = R.string.camera_flashmode_off;
                        break;
                    default:
                        flashValue = "FLASH_VALUE_AUTO";
                        nameRes = R.string.camera_flashmode_auto;
                        break;
                }
            }
            // The new value is applied to the camera and icon, then stored under the camera id, so
            // the next click cycles on from it.
            ToastUtil.show(mActivity, nameRes);
            CameraManager.getInstance().setFlashMode(flashValue, isFront);
            CameraManager.getInstance().updateFlashMode(isFront);
            setupFlashButton(flashValue);
            CameraPreferences.getInstance().setFlashState(value, flashValue);
        }

    }

    /**
     * Outside pictureModes[0] and the pro UI the icon shows off whatever flashValue is; inside
     * them an unknown value leaves the icon unchanged.
     */
    protected void setupFlashButton(String flashValue) {
        if (mFlashBtn != null) {
            if (mActivity.getPictureMode() == CameraActivity.pictureModes[0]
                    || this instanceof ProUI) {
                switch (flashValue) {
                    case "FLASH_VALUE_TORCH":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_torch);
                        break;
                    case "FLASH_VALUE_ON":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_on);
                        break;
                    case "FLASH_VALUE_AUTO":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_auto);
                        break;
                    case "FLASH_VALUE_OFF":
                        mFlashBtn.setImageResource(R.drawable.vector_flash_off);
                        break;
                }
            } else {
                mFlashBtn.setImageResource(R.drawable.vector_flash_off);
            }
        }
    }

    /**
     * Only the torch and off values change the icons, on both the flash button and the recording
     * torch button; any other value leaves them as they were.
     */
    protected void setupTorchButton(String flashValue) {
        if (mTorchBtnRecording != null) {
            switch (flashValue) {
                case "FLASH_VALUE_TORCH":
                    mFlashBtn.setImageResource(R.drawable.vector_flash_torch);
                    mTorchBtnRecording.setImageResource(R.drawable.vector_flash_torch);
                    break;
                case "FLASH_VALUE_OFF":
                    mFlashBtn.setImageResource(R.drawable.vector_flash_off);
                    mTorchBtnRecording.setImageResource(R.drawable.vector_flash_off);
                    break;
            }
        }
    }

    public CameraOverlayView getOverlayView() {
        return mOverlayView;
    }

    /**
     * Toggles a torch state stored per camera id, apart from the flash state: TORCH goes to OFF,
     * anything else to TORCH.
     */
    public void onClickTorch() {
        boolean isFront = true;
        String value = CameraManager.getInstance().getCameraId();
        String flashValue;
        int nameRes;
        if ((CameraPreferences.getInstance().getTorchState(value).equals("FLASH_VALUE_TORCH"))) {
            flashValue = "FLASH_VALUE_OFF";
            nameRes = R.string.camera_flashmode_off;
        } else {
            flashValue = "FLASH_VALUE_TORCH";
            nameRes = R.string.camera_flashmode_torch;
        }
        ToastUtil.show(mActivity, nameRes);
        CameraManager.getInstance().setFlashMode(flashValue, isFront);
        setupTorchButton(flashValue);
        CameraPreferences.getInstance().setTorchState(value, flashValue);
    }

    /**
     * Screen fill for a front camera without a flash unit. A call with post true covers the root
     * with white and raises brightness, unless the screen setting is enabled; a later call with
     * post false undoes only what was applied. Returns true whenever this front-camera case
     * applies and the root layout exists, even if no fill was shown.
     */
    public boolean frontFlash(boolean post, boolean alwaysFlash) {//fill使用屏幕填光
        if (CameraManager.getInstance().isFrontCamera() && !camera2Info.isFlashSupported()) {
            if (mRootFrameLayout != null) {
                if (post) {
                    String flash_value = CameraPreferences.getInstance().getFlashState(CameraManager.getInstance().getCameraId());
                    // Fill for ON, or for AUTO only when alwaysFlash is set; OFF or an unknown
                    // value shows nothing.
                    isFillLight = ("FLASH_VALUE_ON".equals(flash_value) || (("FLASH_VALUE_AUTO".equals(flash_value) && alwaysFlash)));
                    if (isFillLight) {
                        mRootFrameLayout.setForeground(new ColorDrawable(Color.WHITE));
                        if (!CameraPreferences.getInstance().isScreenSettingEnabled()) {
                            DialogFactory.setHighBrightness(mActivity, true);
                        }
                    }
                } else {
                    if (isFillLight) {
                        isFillLight = false;
                        mRootFrameLayout.setForeground(null);
                        if (!CameraPreferences.getInstance().isScreenSettingEnabled()) {
                            DialogFactory.setHighBrightness(mActivity, false);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
