/*
 * Builds and drives the photo-capture screen: it inflates the photo layout into the given root
 * view, sizes the camera preview to the current aspect ratio, and routes taps, focus, face and
 * zoom events between the views and the controller. The controller (a PhotoModule, given the casts
 * here) calls onCameraOpened, initializeFirstTime or initializeSecondTime and
 * updatePreviewAspectRatio as the camera starts. A layout listener on the preview view and
 * updatePreviewAspectRatio both feed setTransformMatrix, which recomputes the preview size and
 * layout. The filter strip is a horizontal RecyclerView whose FilterHolder rows share filterIndex
 * with the outer class, start on-demand downloads and apply the chosen filter to the preview.
 * Review controls, the countdown view and the pie, zoom and gesture helpers are created lazily and
 * null-checked by most callers.
 */
package com.android.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.effect.filter.helper.FilterType;
import com.android.camera.effect.filter.helper.FilterTypes;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.myview.FilterNameToast;
import com.android.camera.myview.ShutterButton;
import com.android.camera.myview.TouchView;
import com.android.camera.myview.ZoomSeekBar;
import com.android.camera.ui.CameraControls;
import com.android.camera.ui.CameraRootView;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.DisplayChangeListener;
import com.android.camera.ui.FaceView;
import com.android.camera.ui.FocusIndicator;
import com.android.camera.ui.OnCountDownFinishedListener;
import com.android.camera.ui.PieItem;
import com.android.camera.ui.PieListener;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.ZoomRenderer;
import com.android.camera.util.CameraPreferences;
import com.android.camera.util.ClickChecker;
import com.android.camera.util.FilterDownloads;
import com.android.camera.util.MediaInfoUtil;
import com.android.camera.util.SwitchCameraGestureListener;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.AndroidUtil;
import com.lb.library.SimpleAnimatorListener;

import java.util.List;
import java.util.concurrent.Executors;

import media.hd.photo.selfie.camera.R;

public class PhotoUI implements PieListener, PreviewGestureListener, FocusListener, DisplayChangeListener, FaceDetectionListener, View.OnClickListener {
    private static final int DOWN_SAMPLE_FACTOR = 8;
    private CountDownView mCountDownView;
    private PreviewGestures mGestures;
    ImageView mPreviewThumb;
    ImageView mReviewImage;
    private View mRootView;
    private Dialog mLocationDialog;
    private PieRenderer mPieRenderer;
    private PhotoMenu mMenu;
    private View mReviewDoneButton;
    private View mReviewRetakeButton;

    private ZoomRenderer mZoomRenderer;
    private SurfaceTextureSizeChangedListener mSurfaceTextureSizeListener;
    /**
     * Last texture size sent to mSurfaceTextureSizeListener; compared on each recompute so the
     * listener only hears about real changes.
     */
    private float mSurfaceTextureUncroppedWidth;
    private float mSurfaceTextureUncroppedHeight;
    DecodeImageForReview mDecodeTaskForReview = null;
    /**
     * Last laid-out size of the camera view, kept so a later aspect-ratio change can re-run
     * setTransformMatrix without waiting for another layout pass; zero means no layout has
     * happened yet.
     */
    int mPreviewWidth = 0;
    int mPreviewHeight = 0;

    /**
     * Preview aspect ratio as long side over short side, so always 1 or more once set; 0 means
     * unknown and makes setTransformMatrix do nothing.
     */
    private float mAspectRatio = 0;
    final View photoWidget;

    private final View mFrontFlashView;
    private View mFlashOverlay;
    final View filterLayout;
    final RecyclerView mFilterRecycler;
    MagicCameraView mCameraView;
    FilterAdapter mAdapter;
    FaceView mFaceView;
    private View mPreviewCover;
    /**
     * Position in types of the active filter; read by FilterHolder to draw the check mark and
     * changed by selectFilter.
     */
    int filterIndex;
    CameraUiListener mController;
    RenderOverlay mRenderOverlay;
    final AnimationManager mAnimationManager;
    ShutterButton mShutterButton;
    private CameraControls mCameraControls;
    CameraActivity mActivity;
    private SoundPool mSoundPool;
    private int focusSoundId;
    final View exposureSeekBarWrap;
    private AppCompatSeekBar exposureSeekBar;
    /**
     * Shared hide action for the exposure bar; the same instance is both posted and removed, so
     * rescheduling it cancels an earlier pending hide.
     */
    Runnable exposureSeekBarRunnable = new ExposureBarHideRunnable(this);

    /**
     * Filter order shown in the strip; index 0 (NONE) is the fallback for unknown saved names, and
     * positions from ADORE onward are the downloadable ones.
     */
    public final FilterType[] types = new FilterType[]{FilterType.NONE, FilterType.BEAUTY_A,
            FilterType.WARM, FilterType.NOSTALGIA, FilterType.YELLOW,
            FilterType.N1977, FilterType.EVENING_GLOW, FilterType.SKETCH,
            FilterType.SKINWHITEN, FilterType.SUNRISE, FilterType.SUNSET,
            FilterType.INKWELL, FilterType.ROMANCE, FilterType.NASHVILLE,
            FilterType.YELLOWING, FilterType.SAKURA, FilterType.PIXAR,
            FilterType.HEALTHY, FilterType.LOMO, FilterType.AMARO,
            FilterType.CALM, FilterType.BRANNAN, FilterType.RISE,
            FilterType.WALDEN, FilterType.HEFE, FilterType.HUDSON,
            FilterType.EARLYBIRD, FilterType.KEVIN, FilterType.TOASTER2,
            FilterType.TENDER, FilterType.EMERALD, FilterType.EVERGREEN,
            FilterType.THERMAL, FilterType.BLUR, FilterType.INK,
            FilterType.RELIEF, FilterType.CRAYON, FilterType.FROSTED,
            FilterType.PIXELIZE, FilterType.TILE_MOSAIC,
            FilterType.NOISE_WARP, FilterType.TRIANGLES_MOSAIC,
            FilterType.LEGOFIED, FilterType.WAVE, FilterType.EDGE_DETECTION,
            FilterType.DISTANCE, FilterType.BLUE_ORANGE, FilterType.INVERT,
            FilterType.INTERFERENCE, FilterType.HEIGHTLIGHT,
            FilterType.WHITECAT, FilterType.BLACKCAT, FilterType.DAYLIGHT,
            FilterType.FOG, FilterType.SUTRO, FilterType.SWEETS,
            FilterType.FREUD, FilterType.CONTRACT, FilterType.ANTIQUE,
            FilterType.COOL, FilterType.BROOKLYN, FilterType.ADORE,
            FilterType.FAIRYTALE, FilterType.LUT_VINTAGE,
            FilterType.LUT_WASHOUT, FilterType.LUT_WASHOUT_COLOR,
            FilterType.LUT_BLEACH, FilterType.LUT_BLUE_CRUSH,
            FilterType.LUT_INSTANT, FilterType.LUT_PROCESS,
            FilterType.LUT_PUNCH};


    /**
     * Recomputes the uncropped texture size, the focus rectangle and the camera view's layout for
     * a preview of width by height. Example, portrait 1080x1440 with mAspectRatio 16/9 (about
     * 1.778): the else branch gives width max(1080, 810) = 1080 and height 1080 x 1.778 = 1920,
     * then max(1440, 1920) keeps 1920, so the listener receives 1080x1920.
     */
    final void setTransformMatrix(int width, int height) {

        // Skips all work when the ratio is unknown or the view already has exactly the wanted
        // shape, which also leaves the layout parameters untouched.
        if (mAspectRatio == 0 || mAspectRatio == (float) height / width) {
            return;
        }
        float scaledTextureWidth, scaledTextureHeight;
        if (width > height) {
            scaledTextureWidth = Math.max(width, (int) (height * mAspectRatio));
            scaledTextureHeight = width / mAspectRatio;
        } else {
            scaledTextureWidth = Math.max(width, (int) (height / mAspectRatio));
            scaledTextureHeight = width * mAspectRatio;
        }
        // Clamps so the texture is never shorter than the view, so the preview always fills it
        // vertically.
        scaledTextureHeight = Math.max(height, (int) scaledTextureHeight);

        if (mSurfaceTextureUncroppedWidth != scaledTextureWidth || mSurfaceTextureUncroppedHeight != scaledTextureHeight) {
            mSurfaceTextureUncroppedWidth = scaledTextureWidth;
            mSurfaceTextureUncroppedHeight = scaledTextureHeight;

            if (mSurfaceTextureSizeListener != null) {
                mSurfaceTextureSizeListener.onSurfaceTextureSizeChanged((int) mSurfaceTextureUncroppedWidth, (int) (mSurfaceTextureUncroppedHeight));
            }
        }

        RectF preview = new RectF(0, 0, width, height);
        Rect rect = new Rect();
        MediaInfoUtil.toRect(preview, rect);
        // The focus area passed to the controller covers the whole preview, from 0,0 to
        // width,height.
        mController.setFocusRect(rect);

        // Before the root view is laid out both sides are 0, 0/0 is NaN, and the layout step below
        // is skipped until a later call.
        float phoneAspectRatio = (float) mRootView.getHeight() / mRootView.getWidth();
        if (!Float.isNaN(phoneAspectRatio)) {

            mCameraView.setStop();
            // Requires the controller to be a PhotoModule; any other CameraUiListener here would
            // throw ClassCastException.
            int cameraId = ((PhotoModule) mController).getCameraId();
            String fullPictureSize = CameraPreferences.getInstance().getFullScreenPictureSize(cameraId);

            // An empty saved full-screen size means the default layout: screen width, height from
            // the ratio, placed below the top bar.
            if (TextUtils.isEmpty(fullPictureSize)) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
                layoutParams.width = AndroidUtil.getScreenWidth(mActivity);
                layoutParams.height = (int) (AndroidUtil.getScreenWidth(mActivity) * mAspectRatio);
                // A square preview sits at 40 percent of the leftover height, e.g. a 1080x1920
                // screen gives (1920 - 1080) x 0.4 = 336 px; other shapes sit just under the top
                // bar.
                layoutParams.topMargin = layoutParams.width == layoutParams.height ? (int) ((AndroidUtil.getScreenHeight(mActivity) - AndroidUtil.getScreenWidth(mActivity)) * 0.4f) : mActivity.getResources().getDimensionPixelSize(R.dimen.topbar_height);
                mCameraView.post(new DefaultPreviewLayoutRunnable(this, layoutParams));
            } else {
                String[] strs = fullPictureSize.split("x");
                // The saved size splits into its two numbers and strs[1]/strs[0] is compared with
                // 1/mAspectRatio; "1920x1080" gives 0.5625, which matches 16/9 within the 0.003
                // tolerance and selects the full-screen branch.
                if (Math.abs(1f / mAspectRatio - (float) Integer.parseInt(strs[1]) / Integer.parseInt(strs[0])) < 0.003f) {
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
                    // Fills the root on the side that binds and lets the other side overflow; with
                    // a root of 1080x2160 (ratio 2.0 > 1.778) the view becomes 1215x2160.
                    if (phoneAspectRatio > mAspectRatio) {
                        layoutParams.width = (int) (mRootView.getHeight() / mAspectRatio);
                        layoutParams.height = mRootView.getHeight();
                    } else {
                        layoutParams.width = mRootView.getWidth();
                        layoutParams.height = (int) (mRootView.getWidth() * mAspectRatio);
                    }
                    layoutParams.topMargin = 0;
                    // Layout changes are posted to the view rather than applied here, so they run
                    // after the current layout pass finishes.
                    mCameraView.post(new FullPreviewLayoutRunnable(this, layoutParams));
                } else {
                    // The saved full-screen size does not match this ratio, so the default
                    // screen-width placement is used, through a separate runnable.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
                    layoutParams.width = AndroidUtil.getScreenWidth(mActivity);
                    layoutParams.height = (int) (AndroidUtil.getScreenWidth(mActivity) * mAspectRatio);
                    layoutParams.topMargin = layoutParams.width == layoutParams.height ? (int) ((AndroidUtil.getScreenHeight(mActivity) - AndroidUtil.getScreenWidth(mActivity)) * 0.4f) : mActivity.getResources().getDimensionPixelSize(R.dimen.topbar_height);
                    mCameraView.post(new ScaledPreviewLayoutRunnable(this, layoutParams));
                }
            }
        }
    }

    /**
     * Called each time a camera opens: the pie, zoom and gesture helpers are created and added to
     * the overlay only on the first call, while the menu is re-initialized and zoom and indicators
     * refreshed every time. The menu takes its listener only when first built, so a different cb
     * on later calls is not applied to it.
     */
    public void onCameraOpened(PreferenceGroup prefGroup, CameraSettings camSet, Camera.Parameters params, PreferenceChangedListener cb) {
        if (mPieRenderer == null) {
            mPieRenderer = new PieRenderer(mActivity);
            mPieRenderer.setPieListener(this);
            mRenderOverlay.addRenderer(mPieRenderer);
        }
        if (mMenu == null) {
            mMenu = new PhotoMenu(mActivity, this, mPieRenderer);
            mMenu.listener = cb;
        }
        mMenu.initialize(prefGroup);
        if (mZoomRenderer == null) {
            mZoomRenderer = new ZoomRenderer(mActivity);
            mRenderOverlay.addRenderer(mZoomRenderer);
        }
        if (mGestures == null) {
            mGestures = new PreviewGestures(this, mPieRenderer);
            mRenderOverlay.setGestures(mGestures);
        }

        mGestures.setZoomEnabled(params.isZoomSupported());
        // The overlay is re-attached on every open, not only when the gestures object is new.
        mGestures.setRenderOverlay(mRenderOverlay);

        mRenderOverlay.requestLayout();
        initializeZoom(params);
        // Must follow pie creation, since updateOnScreenIndicators reads the pie's root items
        // without a null check.
        updateOnScreenIndicators(params, prefGroup, camSet);
        mActivity.setPieItems(mPieRenderer.getRootItem().getItems(), 0);
    }

    /**
     * Inflates the photo layout into parent, so every findViewById below depends on that inflation
     * coming first; also builds the filter list and hooks up listeners and the focus sound.
     */
    public PhotoUI(CameraActivity activity, CameraUiListener controller, View parent) {
        mActivity = activity;
        mController = controller;
        mRootView = parent;
        mActivity.getLayoutInflater().inflate(R.layout.photo_module, (ViewGroup) mRootView, true);
        // An unknown or missing saved filter name maps to index 0, i.e. no filter.
        filterIndex = getIndexFromFilterTypeName(CameraPreferences.getInstance().getFilterName());

        filterLayout = mActivity.findViewById(R.id.filter_layout);
        mFilterRecycler = (RecyclerView) mActivity.findViewById(R.id.filter_recycler);
        mFrontFlashView = mActivity.findViewById(R.id.front_flash_view);
        mFilterRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        mAdapter = new FilterAdapter(this, null);
        mFilterRecycler.setAdapter(mAdapter);
        FilterInfo[] infos = new FilterInfo[types.length];
        FilterInfo filterInfo;
        for (int i = 0, length = types.length; i < length; i++) {
            filterInfo = new FilterInfo(null);
            // filters from index 61 on are downloaded on demand
            if (i >= 61) {
                // Index 61 takes urls[0], 62 takes urls[1] and so on, so the URL table must have
                // at least types.length - 61 entries.
                filterInfo.downloadUrl = FilterDownloads.urls[i - 61];
            }
            filterInfo.type = types[i];
            filterInfo.nameRes = FilterTypes.getFilterName(filterInfo.type);
            filterInfo.thumbRes = FilterTypes.getFilterThumb(filterInfo.type);
            infos[i] = filterInfo;
        }
        // The adapter gets its rows only after every FilterInfo is filled in, so no row binds with
        // half-built data.
        mAdapter.setData(infos);


        mRenderOverlay = (RenderOverlay) mRootView.findViewById(R.id.render_overlay);
        mFlashOverlay = mRootView.findViewById(R.id.flash_overlay);
        mPreviewCover = mRootView.findViewById(R.id.preview_cover);
        mCameraView = (MagicCameraView) mRootView.findViewById(R.id.preview_content);
        photoWidget = mRootView.findViewById(R.id.photo_widget);

        mCameraView.setPhotoController(mController);
        // Only a real size change triggers a recompute, so repeated layouts at the same size cost
        // nothing.
        mCameraView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left, height = bottom - top;
                if (mPreviewWidth != width || mPreviewHeight != height) {
                    mPreviewWidth = width;
                    mPreviewHeight = height;
                    setTransformMatrix(width, height);
                }
            }
        });
        SwitchCameraGestureListener listener = new SwitchCameraGestureListener(mActivity);
        GestureDetector detector = new GestureDetector(mActivity, listener);
        mRenderOverlay.setSwitchCameraGesture(detector, listener);

        mShutterButton = (ShutterButton) mRootView.findViewById(R.id.shutter_button);

        // The face view exists only if the layout has the stub; when it does, it also becomes the
        // texture-size listener so face boxes track the uncropped size.
        ViewStub faceViewStub = (ViewStub) mRootView.findViewById(R.id.face_view_stub);
        if (faceViewStub != null) {
            faceViewStub.inflate();
            mFaceView = (FaceView) mRootView.findViewById(R.id.face_view);
            setSurfaceTextureSizeChangedListener(mFaceView);
        }
        mCameraControls = (CameraControls) mRootView.findViewById(R.id.camera_controls);
        mAnimationManager = new AnimationManager();

        TouchView touchView = (TouchView) mActivity.findViewById(R.id.touch_view);
        // Touches outside the filter panel are reported to FilterTouchOutsideListener.
        touchView.setOnTouchOutsideViewListener(filterLayout, new FilterTouchOutsideListener(this));
        exposureSeekBarWrap = mRootView.findViewById(R.id.exposure_seek_bar_wrap);
        exposureSeekBar = (AppCompatSeekBar) mRootView.findViewById(R.id.exposure_seek_bar);
        exposureSeekBar.setThumb(VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_exposure_bar_thumb, null));
        exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekBarChangeListener(this, controller));

        mRootView.findViewById(R.id.filter_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.panorama_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.camera_switcher).setOnClickListener(this);


        // One stream on the notification channel; the focus sound loads in the background and its
        // id is played from onFocusSucceeded.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        focusSoundId = mSoundPool.load(mActivity, R.raw.focus_complete, 1);

    }

    /**
     * Uses the face view while a face is on screen and the pie renderer otherwise; the result can
     * be null if no face view exists and onCameraOpened has not run yet.
     */
    private FocusIndicator getFocusIndicator() {
        return (mFaceView != null && mFaceView.faceExists()) ? mFaceView : mPieRenderer;

    }


    /**
     * Inflated on first use only, with the controller cast to OnCountDownFinishedListener, so the
     * controller must implement that interface.
     */
    private void initializeCountDown() {
        mActivity.getLayoutInflater().inflate(R.layout.count_down_to_capture, (ViewGroup) mRootView, true);
        mCountDownView = (CountDownView) mRootView.findViewById(R.id.count_down_to_capture);
        mCountDownView.setCountDownFinishedListener((OnCountDownFinishedListener) mController);
    }

    public void animateCapture(final byte[] jpegData, int orientation) {
        // Each call builds a new cached thread pool to run the capture animation task with the
        // JPEG bytes and orientation.
        new CaptureAnimationTask(this, jpegData, orientation).executeOnExecutor(Executors.newCachedThreadPool());

    }

    public void animateFlash() {
        mAnimationManager.startFlashAnimation(mFlashOverlay);
    }

    public boolean arePreviewControlsVisible() {
        return mCameraControls.getVisibility() == View.VISIBLE;
    }


    public void cancelCountDown() {
        if (mCountDownView == null) return;
        mCountDownView.cancelCountDown();
    }

    public void clearFaces() {
        if (mFaceView != null) mFaceView.clear();
    }

    @Override
    public void clearFocus() {
        FocusIndicator indicator = getFocusIndicator();
        if (indicator != null) {
            indicator.clear();
        }
    }

    /**
     * Always returns false, after closing any open pie menu.
     */
    public boolean collapseCameraControls() {
        onShowSwitcherPopup();
        return false;
    }

    public void enableGestures(boolean enable) {
        if (mGestures != null) mGestures.setEnabled(enable);
    }

    /**
     * Enables or disables the shutter; for camera id 1 with fill-light mode 2 it also shows the
     * full-screen flash view while the shutter is disabled and hides it when re-enabled. Screen
     * brightness follows the same switch only when HD preview is off.
     */
    public void enableShutter(boolean enabled, int cameraId) {
        if (mShutterButton != null) mShutterButton.setEnabled(enabled);
        if (cameraId == 1 && CameraPreferences.getInstance().getFillLightMode() == 2) {
            if (enabled) {
                mFrontFlashView.setVisibility(View.GONE);
                if (!CameraPreferences.getInstance().isHdPreview()) {
                    MediaInfoUtil.setScreenBrightness(mActivity, false);
                }
            } else {
                mFrontFlashView.setVisibility(View.VISIBLE);
                if (!CameraPreferences.getInstance().isHdPreview()) {
                    MediaInfoUtil.setScreenBrightness(mActivity, true);
                }
            }
        }
    }


    public MagicCameraView getCameraView() {
        return mCameraView;
    }

    public AppCompatSeekBar getExposureSeekBar() {
        return exposureSeekBar;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    /**
     * Linear search by the enum's toString, which is the same form selectFilter saves; null or
     * unknown names fall through to 0.
     */
    public int getIndexFromFilterTypeName(String name) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public View getRootView() {
        return mRootView;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mCameraView.getSurfaceTexture();
    }

    @Override
    public boolean hasFaces() {
        return (mFaceView != null && mFaceView.faceExists());
    }

    /**
     * Undoes showCapturedImageForReview: cancels a running decode, hides the review image and
     * buttons, brings back the shutter and resumes face detection. The review views exist only
     * after initializeControlByIntent took its focus-locked branch.
     */
    protected void hidePostCaptureAlert() {
        if (mDecodeTaskForReview != null) {
            mDecodeTaskForReview.cancel(true);
        }
        mReviewImage.setVisibility(View.GONE);
        MediaInfoUtil.fadeOut(mReviewDoneButton);
        mShutterButton.setVisibility(View.VISIBLE);
        MediaInfoUtil.fadeOut(mReviewRetakeButton);
        resumeFaceDetection();
    }

    public void hideUI() {
        mCameraControls.setVisibility(View.INVISIBLE);
        mActivity.findViewById(R.id.ll_topbar).setVisibility(View.INVISIBLE);
    }

    public void initDisplayChangeListener() {
        ((CameraRootView) mRootView).setDisplayChangeListener(this);
    }

    /**
     * The thumbnail always gets a click handler and is loaded by the activity; review controls are
     * inflated into the camera controls only when the controller reports focus locked.
     */
    public void initializeControlByIntent() {
        mPreviewThumb = (ImageView) mRootView.findViewById(R.id.preview_thumb);
        mPreviewThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaInfoUtil.showStorageWarning(mActivity);
            }
        });
        mActivity.loadThumb(mPreviewThumb);
        if (mController.isFocusLocked()) {
            mActivity.getLayoutInflater().inflate(R.layout.review_module_control, mCameraControls);
            mReviewDoneButton = mRootView.findViewById(R.id.btn_done);
            View cancelButton = mRootView.findViewById(R.id.btn_cancel);
            mReviewRetakeButton = mRootView.findViewById(R.id.btn_retake);
            mReviewImage = (ImageView) mRootView.findViewById(R.id.review_image);

            cancelButton.setVisibility(View.VISIBLE);
            mReviewDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     mController.onFocusCancelled();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.showControls();
                }
            });
            mReviewRetakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.resetZoom();
                }
            });
        }
    }

    /**
     * Sets up the shutter with the controller as its listener and hides the torch switch. The
     * full-screen toggle is shown selected when the camera cannot do half screen or is already set
     * to full screen.
     */
    public void initializeFirstTime() {
        mShutterButton.setImageResource(R.drawable.btn_new_shutter);
        mShutterButton.setOnShutterButtonListener(mController);
        mShutterButton.setVisibility(View.VISIBLE);

        View switchButton = mActivity.findViewById(R.id.btn_switch);
        // Posted so the runnable acts on the switch button after it has been laid out.
        switchButton.post(new SwitchButtonLayoutRunnable(this, switchButton));

        mActivity.findViewById(R.id.btn_torch_switch).setVisibility(View.GONE);

        int cameraId = ((PhotoModule) mController).getCameraId();

        mActivity.findViewById(R.id.btn_full_switch).setSelected(
                !CameraPreferences.getInstance().isSupportHalfScreen(cameraId) ||
                        CameraPreferences.getInstance().isFullScreen(cameraId));
    }

    /**
     * Refreshes zoom, clears any review overlay left from a focus-locked session and reloads menu
     * preferences if the menu exists.
     */
    public void initializeSecondTime(Camera.Parameters params) {
        initializeZoom(params);
        if (mController.isFocusLocked()) {
            hidePostCaptureAlert();
        }
        if (mMenu != null) {
            mMenu.reloadPreferences();
        }

    }

    /**
     * Syncs the zoom renderer, the shutter and the zoom seek bar with the camera parameters; with
     * no parameters, no zoom support or no zoom renderer, the seek bar gets null ratios and the
     * shutter is told zoom is unsupported.
     */
    public void initializeZoom(Camera.Parameters params) {

        ZoomSeekBar zoomSeekBar = (ZoomSeekBar) mActivity.findViewById(R.id.zoom_seekbar);
        if ((params == null) || !params.isZoomSupported()
                || mZoomRenderer == null) {
            zoomSeekBar.setZoomRatio(null);
            mShutterButton.isZoomSupported(false);
            return;
        }
        mShutterButton.isZoomSupported(true);
        int max = params.getMaxZoom();
        // Per the Camera API this list has getMaxZoom() + 1 entries in hundredths, e.g. 100 means
        // 1x, so indexing it by the current zoom is in range.
        List<Integer> ratios = params.getZoomRatios();

        if (mZoomRenderer != null) {
            mZoomRenderer.setZoomMax(max);
            mZoomRenderer.setZoom(params.getZoom());
            mZoomRenderer.setZoomValue(ratios.get(params.getZoom()));
        }

        zoomSeekBar.setMax(params.getMaxZoom());
        zoomSeekBar.setProgress(params.getZoom());
        zoomSeekBar.setZoomRatio(ratios);
    }

    public boolean isCountingDown() {
        return (mCountDownView != null && mCountDownView.isCountingDown());
    }

    public boolean isShutterPressed() {
        return mShutterButton.isPressed();
    }


    /**
     * Back is handled in priority order: close the filter panel, stop a running countdown, close
     * the pie, leave focus lock; only after those does the zoom state decide the result.
     */
    public boolean onBackPressed() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            popupFilter();
            return true;
        }

        // The countdown is treated as running while the shared flag is false; setting it true
        // first lets showUI show the controls again.
        if (!CountDownState.finished) {
            CountDownState.finished = true;
            cancelCountDown();
            return true;
        }

        if (mPieRenderer != null && mPieRenderer.isOpen()) {
            mPieRenderer.hide();
            return true;
        } else if (mController.isFocusLocked()) {
            mController.showControls();
            return true;
        } else {
            return !mController.isZooming();
        }
    }


    @Override
    public void onClick(View v) {

        CameraActivity cameraActivity;
        int nextModeIndex;
        // Only the camera switcher, filter and panorama buttons are handled; other ids return
        // without action.
        switch (v.getId()) {
            case R.id.camera_switcher:
                // Clicks on the switcher closer than 1000 ms to the previous valid one are
                // dropped.
                if (!ClickChecker.getInstance().isValidClick(1000)) return;
                cameraActivity = mActivity;
                nextModeIndex = 1;
                break;
            case R.id.filter_btn:
                this.mActivity.clickPopupFilter();
                return;
            case R.id.panorama_btn:
                cameraActivity = mActivity;
                nextModeIndex = 2;
                break;
            default:
                return;
        }
        cameraActivity.onModuleSelected(nextModeIndex);

    }


    @Override
    public void onDisplayChanged() {
        mController.onCameraStarted();
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, CameraProxy metadata) {
        // Unlike the other face methods this does not check mFaceView, so it needs the face view
        // stub to have been inflated.
        mFaceView.setFaces(faces);
    }

    @Override
    public void onFocusFailed(boolean timeOut) {
        if (getFocusIndicator() != null) {
            getFocusIndicator().showFail(timeOut);
        }
    }

    @Override
    public void onFocusStarted() {
        if (getFocusIndicator() != null) {
            getFocusIndicator().showStart();
        }
    }

    /**
     * Shows success on the current focus indicator; on the timeOut path it also plays the focus
     * sound if enabled, resets exposure to the middle (max 100 gives 50), tells the controller
     * focus is locked and restarts the 3000 ms exposure-bar hide timer. Any exception, such as a
     * null indicator before the pie exists, is caught and printed.
     */
    @Override
    public void onFocusSucceeded(boolean timeOut) {
        try {
            getFocusIndicator().showSuccess(timeOut);
            if (timeOut) {
                if (CameraPreferences.getInstance().isFocusSound() && timeOut) {
                    mSoundPool.play(focusSoundId, 1, 1, 0, 0, 1);
                }
                exposureSeekBar.setProgress(exposureSeekBar.getMax() / 2);
                ((PhotoModule) mController).onFocusLocked();
                // Removing first keeps only one pending hide, so the bar stays 3000 ms after the
                // latest focus.
                exposureSeekBar.removeCallbacks(exposureSeekBarRunnable);
                exposureSeekBar.postDelayed(exposureSeekBarRunnable, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown, closes the pie, clears faces and dismisses the location dialog; the
     * dialog reference is cleared even when it was not showing.
     */
    public void onPause() {
        cancelCountDown();
        collapseCameraControls();
        if (mFaceView != null)
            mFaceView.clear();

        if (mLocationDialog != null && mLocationDialog.isShowing())
            mLocationDialog.dismiss();

        mLocationDialog = null;
    }

    @Override
    public void onPieClosed() {
        // Face boxes are drawn again once the pie closes; onPieOpened blocks them while it is
        // open.
        if (mFaceView != null)
            mFaceView.setBlockDraw(false);
    }

    @Override
    public void onPieOpened(int centerX, int centerY) {
        if (mFaceView != null)
            mFaceView.setBlockDraw(true);
    }


    /**
     * Shows or hides every preview control together: UI, face drawing, gestures, overlay and pie
     * focus all follow previewFocused, and losing focus also cancels a countdown.
     */
    public void onPreviewFocusChanged(boolean previewFocused) {
        if (previewFocused) {
            showUI();
        } else {
            hideUI();
        }
        if (mFaceView != null)
            mFaceView.setBlockDraw(!previewFocused);
        if (mGestures != null)
            mGestures.setEnabled(previewFocused);
        if (mRenderOverlay != null) {
            mRenderOverlay.setVisibility(previewFocused ? View.VISIBLE : View.GONE);
        }
        if (mPieRenderer != null) {
            mPieRenderer.setBlockFocus(!previewFocused);
        }
        if (!previewFocused && mCountDownView != null)
            mCountDownView.cancelCountDown();
    }

    public void onShowSwitcherPopup() {
        if (mPieRenderer != null && mPieRenderer.isOpen()) {
            mPieRenderer.hide();
        }
    }

    @Override
    public void onSingleTapUp(View view, int x, int y) {
        mController.onSingleTapUp(view, x, y);
    }

    /**
     * Clears old faces before setting orientation and mirroring, then resumes; like
     * onFaceDetection it needs mFaceView to exist.
     */
    public void onStartFaceDetection(int orientation, boolean mirror) {
        mFaceView.clear();
        mFaceView.setVisibility(View.VISIBLE);
        mFaceView.setDisplayOrientation(orientation);
        mFaceView.setMirror(mirror);
        mFaceView.resume();
    }


    public void overrideSettings(final String... keyvalues) {
        // Needs the menu, which exists only after onCameraOpened.
        mMenu.overrideSettings(keyvalues);
    }


    @Override
    public void pauseFaceDetection() {
        if (mFaceView != null) mFaceView.pause();
    }

    /**
     * Toggles the filter panel by its current visibility: hiding slides it from
     * -filter_margin_bottom back to 0 while fading out, showing does the reverse, both over 200
     * ms. The listener chosen here runs at the end of the animation.
     */
    public void popupFilter() {

        AnimatorSet set;
        SimpleAnimatorListener listener;
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(filterLayout, "translationY", -mActivity.getResources().getDimension(R.dimen.filter_margin_bottom), 0F);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(filterLayout, "alpha", 1F, 0F);
            set = new AnimatorSet();
            set.setDuration(200);
            set.playTogether(animator1, animator2);
            listener = new FilterHideAnimatorListener(this);
        } else {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(filterLayout, "translationY", 0F, -mActivity.getResources().getDimension(R.dimen.filter_margin_bottom));
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(filterLayout, "alpha", 0F, 1F);
            set = new AnimatorSet();
            set.setDuration(200);
            set.playTogether(animator1, animator2);
            listener = new FilterShowAnimatorListener(this);
        }

        set.addListener(listener);
        set.start();

    }

    public void removeDisplayChangeListener() {
        ((CameraRootView) mRootView).removeDisplayChangeListener();
    }

    @Override
    public void resumeFaceDetection() {
        if (mFaceView != null) mFaceView.resume();
    }


    public void setDisplayOrientation(int orientation) {
        if (mFaceView != null) {
            mFaceView.setDisplayOrientation(orientation);
        }
    }

    public void setExposureBarDisappear() {
        // Runs the hide action at once on the calling thread instead of waiting for the posted
        // timer.
        exposureSeekBarRunnable.run();
    }

    /**
     * Cancels a pending hide, then hides the exposure bar when HDR is on and otherwise shows it
     * with a fresh 3000 ms hide timer.
     */
    public void setExposureBarVisible() {
        exposureSeekBar.removeCallbacks(exposureSeekBarRunnable);
        ZoomSeekBar zoomSeekBar = (ZoomSeekBar) mActivity.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.postCallbacks(0);
        if (CameraPreferences.getInstance().getHdr().equals(mActivity.getResources().getString(R.string.setting_On_value))) {
            exposureSeekBarWrap.setVisibility(View.GONE);
        } else {
            exposureSeekBarWrap.setVisibility(View.VISIBLE);
            exposureSeekBarWrap.postDelayed(exposureSeekBarRunnable, 3000);
        }
    }

    public void setFilter() {
        // Applies the saved index to the camera view, passing false as the second argument, where
        // selectFilter passes true.
        mCameraView.setFilter(types[filterIndex], false);
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    @Override
    public void setFocusPosition(int x, int y) {
        // The camera view is offset by its top margin, so y is shifted into its coordinates; a tap
        // at y = 500 with a 336 px margin lands at 164.
        FrameLayout.LayoutParams cvParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
        mPieRenderer.setFocus(x, y - cvParams.topMargin);
    }

    public void setPreviewCoverGone() {
        // Only changes visibility when the cover is not already gone.
        if (mPreviewCover.getVisibility() != View.GONE)
            mPreviewCover.setVisibility(View.GONE);
    }

    public void setSurfaceTextureSizeChangedListener(SurfaceTextureSizeChangedListener listener) {
        mSurfaceTextureSizeListener = listener;
    }

    /**
     * Decodes the JPEG for the review image on a new cached pool, swaps the shutter for the done
     * and retake buttons and pauses face detection until hidePostCaptureAlert.
     */
    protected void showCapturedImageForReview(byte[] jpegData, int orientation) {
        mDecodeTaskForReview = new DecodeImageForReview(this, jpegData, orientation);
        mDecodeTaskForReview.executeOnExecutor(Executors.newCachedThreadPool());

        MediaInfoUtil.fadeIn(mReviewDoneButton);
        mShutterButton.setVisibility(View.INVISIBLE);
        MediaInfoUtil.fadeIn(mReviewRetakeButton);

        pauseFaceDetection();


    }

    public void showPreviewCover() {
        mPreviewCover.setVisibility(View.VISIBLE);
    }

    public void showUI() {
        // Controls stay hidden while a countdown is running, so this call does nothing until the
        // countdown flag is set finished.
        if (CountDownState.finished) {
            mCameraControls.setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.ll_topbar).setVisibility(View.VISIBLE);
        }
    }

    public void startCountDown(int sec, boolean playSound) {
        // The countdown view is inflated on first use.
        if (mCountDownView == null) initializeCountDown();
        mCountDownView.startCountDown(sec, playSound);
    }

    /**
     * Sets the flash icon from the mode and shows the top-bar buttons. When the last pie item
     * carries the front-camera label the mode comes from the fill-light setting, otherwise from
     * the "FlashSwitch" preference with default 1.
     */
    public void updateOnScreenIndicators(Camera.Parameters param, PreferenceGroup group, CameraSettings camSet) {
        if (param == null) return;
        List<PieItem> mRenders = mPieRenderer.getRootItem().getItems();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        int mode;
        if (mActivity.getResources().getString(R.string.pref_camera_id_label_front)
                .equals(mRenders.get(mRenders.size() - 1).getLabel())) {
            mode = CameraPreferences.getInstance().getFillLightMode();
        } else {
            mode = pref.getInt("FlashSwitch", 1);
        }

        AppCompatImageView imgFlash = (AppCompatImageView) mActivity.findViewById(R.id.btn_flash_switch);
        // 2 shows the on icon, 1 auto and 0 off; any other value leaves the current icon as it is.
        switch (mode) {
            case 2:
                imgFlash.setImageResource(R.drawable.vector_flash_on);
                break;
            case 1:
                imgFlash.setImageResource(R.drawable.vector_flash_auto);
                break;
            case 0:
                imgFlash.setImageResource(R.drawable.vector_flash_off);
                break;
        }
        imgFlash.setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.btn_timer).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.btn_full_switch).setVisibility(View.VISIBLE);

    }

    /**
     * Stores the ratio as long side over short side, e.g. 0.5625 becomes 1.778, and re-lays out
     * only when it changed and the view already has a size; showUI runs whether or not the ratio
     * changed.
     */
    public void updatePreviewAspectRatio(float aspectRatio) {
        if (aspectRatio <= 0) {  // Invalid aspect ratio
            return;
        }
        if (aspectRatio < 1) aspectRatio = 1 / aspectRatio;
        if (mAspectRatio != aspectRatio) {
            mAspectRatio = aspectRatio;
            if (mPreviewWidth != 0 && mPreviewHeight != 0)
                setTransformMatrix(mPreviewWidth, mPreviewHeight);
        }
        showUI();
    }

    /**
     * One row of the filter strip: shows the thumbnail, name, download progress and check mark,
     * starts downloads and selects filters through the outer class's filterIndex and adapter.
     */
    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FilterInfo datum;
        private ImageView mFilterThumb;
        private DownloadProgressView mProgressView;
        private TextView mFilterName;

        public FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            mProgressView = (DownloadProgressView) itemView.findViewById(R.id.download_progress);
            mFilterName = (TextView) itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(this);
        }

        /**
         * With payload true the thumbnail and name are set too; with false only the download state
         * and check mark are refreshed. Rows with no URL get state 3, the same state shown after a
         * successful download.
         */
        public void bindView(FilterInfo info, boolean payload) {
            datum = info;
            if (payload) {
                mFilterThumb.setBackgroundResource(info.thumbRes);
                mFilterName.setText(datum.nameRes);
            }
            int state = info.downloadUrl != null ? DownloadManager.getState(info.downloadUrl) : 3;
            mProgressView.setState(state);
            if (info.downloadUrl != null)
                DownloadManager.addListener(info.downloadUrl, FilterHolder.this);

            // The check mark compares the row's adapter position with the outer filterIndex, so
            // both rows must be rebound when the index moves.
            if (getAdapterPosition() == filterIndex) {
                mFilterThumb.setImageResource(R.drawable.shape_filter_checked);
            } else {
                mFilterThumb.setImageDrawable(null);
            }
        }

        /**
         * State 0 starts a download and marks it requested; a built-in filter (state 3) or any
         * other state selects the filter.
         */
        @Override
        public void onClick(View v) {
            int state = datum.downloadUrl != null ? DownloadManager.getState(datum.downloadUrl) : 3;
            // 1 and 2: a download is already requested or running
            if (state == 2 || state == 1)
                return;
            if (state == 0) {
                mProgressView.setState(1);
                DownloadManager.download(datum.downloadUrl, FilterHolder.this);
            } else {
                selectFilter(datum, getAdapterPosition());
            }
        }


        @Override
        public void onDownloadEnd(String url, boolean success) {
            // The holder can be rebound to another filter while a download runs, so callbacks are
            // applied only when the URL matches the current datum; failure returns the row to
            // state 0 so it can be tapped again.
            if (datum != null && url.equals(datum.downloadUrl)) {
                if (success) {
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                    AndroidUtil.showToast(mActivity, R.string.download_failed);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long completed, long total) {
            if (datum != null && url.equals(datum.downloadUrl)) {
                mProgressView.setState(2);
                // Fraction done, e.g. 512 of 2048 bytes gives 0.25; float division means a total
                // of 0 yields NaN or infinity rather than an exception.
                mProgressView.setProgress(((float) completed) / total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (datum != null && url.equals(datum.downloadUrl)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0f);
            }
        }

        /**
         * Ignores a tap on the already active filter; otherwise moves filterIndex, refreshes the
         * old and new rows, saves the name by its toString form, applies it to the preview and
         * shows its name in a toast.
         */
        public void selectFilter(FilterInfo datum, int position) {
            if (filterIndex == position) return;
            int last = filterIndex;
            filterIndex = position;
            mAdapter.updateItem(last, 1);
            mAdapter.updateItem(filterIndex, 1);
            CameraPreferences.getInstance().setFilterName(datum.type.toString());
            mCameraView.setFilter(datum.type, true);
            FilterNameToast.show(mActivity, datum.nameRes);
        }
    }
}
