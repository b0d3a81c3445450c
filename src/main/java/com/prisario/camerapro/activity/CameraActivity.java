/*
 * Hosts the camera screen, with one capture module (photo, night, pro, video, short video,
 * time-lapse or panorama) inflated into a shared container, and routes input and lifecycle to that
 * module. Shutter taps, voice shutter, volume keys, shutter drags (slide zoom), sensor orientation
 * and level readings, back presses and settings results are all forwarded to mCurrentModule.
 * startModule swaps modules by letting the old one finish prepareClose before openModule builds
 * the new one and stores its name in preferences. Captured JPEG bytes go either to a background
 * save that refreshes the gallery thumbnail, or to ReviewPictureActivity. bindView registers
 * receivers, observers and listeners, and onDestroy releases them; an idle timer puts the module
 * into sleep mode.
 */
package com.prisario.camerapro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.camera.view.ShootView;
import com.prisario.camerapro.control.CameraController;
import com.prisario.camerapro.entity.AutoLevelClipData;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.CameraModuleType;
import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.module.night.NightModule;
import com.prisario.camerapro.module.pano.WideAnglePanoramaController;
import com.prisario.camerapro.module.photo.PhotoModule;
import com.prisario.camerapro.module.pro.ProModule;
import com.prisario.camerapro.module.shortvideo.ShortVideoModule;
import com.prisario.camerapro.module.timelapse.TimeLapseModule;
import com.prisario.camerapro.module.video.VideoModule;
import com.prisario.camerapro.views.CircleImageView;
import com.prisario.camerapro.views.FloatingShutterButton;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.ToastUtil;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.prisario.gallery.receiver.DataChangeReceiver;
import com.prisario.gallery.receiver.LocaleChangeReceiver;
import com.prisario.photoeditor.utils.BitmapBlur;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionUtil;

import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.CameraStorage;
import app.camera.DialogFactory;
import app.camera.ExifUtil;
import app.camera.GalleryLauncher;
import app.camera.LocationPermissionHelper;
import app.camera.PhotoSaver;
import app.camera.SensorHelper;
import app.camera.SoundPlayer;
import app.camera.ThumbnailLoader;

import app.dispatch.MainThreadDispatcher;
import app.filter.FilterManager;
import filter.CameraFilter;
import render.FilterRenderer;
import exif.ExifInfo;
import layout.ViewLayoutInfo;

import java.util.List;
import java.util.Locale;

import media.hd.photo.selfie.camera.R;

import event.AlbumChangedEvent;
import event.MediaChangedEvent;
import bus.Subscribe;
import observer.MediaObserver;

import cameraPackage.CameraManager;

import locale.LocaleUtil;

/**
 * bindView opens the first module before it attaches the voice controller, sensor helper and
 * activity tracker, so the callbacks below that forward to mCurrentModule find a module already
 * set.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, BackgroundExecutor.CameraHelperListener, ActivityTracker.ActivityVisibleListener, PermissionUtil.PermissionCallbacks, SensorHelper.SensorHelperListener, CameraController.VoiceShutterListener {

    /**
     * Pixel length of shutter_btn_offset; onDrag divides a drag offset by it to get the fraction
     * that drives slide zoom.
     */
    private int maxOffset;
    /**
     * Request codes for startActivityForResult; onActivityResult tells settings results from
     * review results by these values.
     */
    public static final int SETTING_CODE = 0x1;
    public static final int REVIEW_PICTURE_REQUEST_CODE = 0x2;
    /**
     * Permission request codes, handled only by the permission callbacks, so sharing a value with
     * SETTING_CODE does not mix them up with activity results.
     */
    public static final int REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION = 0x1;
    public static final int REQUEST_CODE_FOR_CAMERA_PERMISSION = 0x2;
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 0x3;
    /**
     * Only the first entry is used by name here: it is the default mode, and pictureMode is
     * compared with it to tell whether a non-default mode is active.
     */
    public static final int[] pictureModes = {1, 18, 34, 52, 67, 83, 105};
    /**
     * Wall-clock time of the last shutter press; isCapturing reports true for 300 ms after it.
     */
    private long clickShutter;

    /**
     * Used only while a video, short video or time-lapse module is open, to drop button clicks
     * that come within 800 ms of the previous one.
     */
    private long cameraBtnClickTime;
    private int pictureMode;
    /**
     * postDelayed takes milliseconds, so 300 * 1000 is a 300-second idle period before
     * sleepRunnable runs.
     */
    public static final int SECOND_300 = 300 * 1000;
    /**
     * Re-read from preferences in each onResume; when true, savePicture opens the review screen
     * instead of saving, and onCaptureStarted skips the flash animation.
     */
    private boolean reviewPicture;
    /**
     * Starts at -1 so the first visibility report never looks like a 0-to-1 change and never
     * counts as coming to the foreground.
     */
    private int lastActivityCount = -1; // 记录activity显示数量
    // 滤镜
    private FilterManager cameraFilterFactory;
    /**
     * Set as the last step of bindView; onDestroy unregisters receivers and observers only when it
     * is true.
     */
    private boolean isDataStart;
    //传感器
    private SensorHelper cameraSensorHelper;
    private View mCameraBtnLayout;
    private ShutterButton mShutterBtn;
    private FloatingShutterButton mFloatingShutterBtn;
    private RotateImageView mCameraSwitchBtn, settingBtn, mFilter, mPauseResumeBtn, mShootBtn;
    private CircleImageView mGalleryBtn; //gallery按钮

    private FrameLayout moduleContainer;
    private AppCompatTextView moduleNameTextView;
    // 快门按钮堆积的白色圆点
    private View mRightDot;
    private View mLeftDot;
    // 快门手势拉伸的路径view
    private View mDragPath;
    /**
     * True from onResume until onPause; onVoiceShutter fires only while it is set.
     */
    private boolean isResume;
    // flash animator
    private ShootView mShootView;
    /**
     * Set when a capture is handed to the review screen so that onPause leaves the screen setting
     * applied; onResume clears it.
     */
    private boolean mIntendedToReview;
    /**
     * Replaced only in openModule; almost every callback forwards to it without a null check.
     */
    private ModuleUI mCurrentModule;
    private ImageView blurImageView;

    /**
     * Flips the sign of slide zoom in onDrag; recomputed after a language change in settings.
     */
    private boolean isRTL;


    /**
     * Forces light mode before the layout is inflated, whatever the system night setting is.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // App-wide initialisation runs only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AppHelper.init(this);
        }
        UpdateManager.getInstance().init(this, savedInstanceState);
        ActivityUiHelper.setup(this);
        isRTL = RtlUtil.isRtl(this);
        blurImageView = findViewById(R.id.blur_image_view);

        moduleContainer = findViewById(R.id.module_content_layout);

        // Every launch starts in the default picture mode.
        pictureMode = pictureModes[0];
        mDragPath = findViewById(R.id.drag_path);
        mRightDot = findViewById(R.id.right_dot);
        mLeftDot = findViewById(R.id.left_dot);

        mShutterBtn = findViewById(R.id.shutter_btn);
        mShutterBtn.setOnClickListener(this);

        mFloatingShutterBtn = findViewById(R.id.floating_shutter_button);
        // From the setting at start; onActivityResult follows its changes.
        mShutterBtn.setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());
        mFloatingShutterBtn.setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());

        mCameraSwitchBtn = findViewById(R.id.camera_switch_btn);
        mCameraSwitchBtn.setOnClickListener(this);

        settingBtn = findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(this);

        mFilter = findViewById(R.id.filter_btn);
        mFilter.setOnClickListener(this);

        mGalleryBtn = findViewById(R.id.gallery_btn);
        mGalleryBtn.setOnClickListener(this);
        // The outline is recomputed from the view's current size on each call, so the thumbnail is
        // clipped to a circle or oval at any size.
        mGalleryBtn.setClipToOutline(true);
        mGalleryBtn.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });

        mPauseResumeBtn = findViewById(R.id.pause_resume_btn);

        mShootBtn = findViewById(R.id.shoot_btn);

        mShootView = findViewById(R.id.shoot_view);

        mCameraBtnLayout = findViewById(R.id.camera_btn_layout);

        moduleNameTextView = findViewById(R.id.module_name);
        moduleNameTextView.setOnClickListener(this);

        SoundPlayer.getInstance().load(getApplicationContext());
        // The load finishes off the main thread and comes back through onLoadEnd, which posts to
        // loadThumb.
        BackgroundExecutor.loadLatestThumbnail(this);

        String moduleName;
        // With "save previous mode" on, the stored name is used; otherwise PHOTO is chosen and the
        // stored name cleared. A null or empty name also becomes PHOTO.
        if (CameraPreferences.getInstance().isSavePreviousMode()) {
            moduleName = CameraPreferences.getInstance().getModuleName();
        } else {
            moduleName = CameraModuleType.PHOTO.name();
            CameraPreferences.getInstance().clearModuleName();
        }
        moduleName = TextUtils.isEmpty(moduleName) ? CameraModuleType.PHOTO.name() : moduleName;
        // mCurrentModule is still null here, so startModule opens the module synchronously, before
        // cameraSensorHelper exists.
        startModule(CameraModuleType.valueOf(moduleName));

        // Registers this activity for onVoiceShutter callbacks.
        CameraController.getInstance().attach(this);

        cameraSensorHelper = new SensorHelper(getApplication());
        cameraSensorHelper.setListener(this);
        // Stills turn with the device as this helper follows it (it starts upright).
        CameraManager.getInstance().setDeviceOrientation(cameraSensorHelper.getLastOrientation());
        // 获取杠杆向上推动的最大距离
        this.maxOffset = getResources().getDimensionPixelSize(R.dimen.shutter_btn_offset);
        LocationPermissionHelper.getInstance().attach(this);
        ActivityTracker.getInstance().addListener(this);
        DataChangeReceiver.getInstance().register(this);
        LocaleChangeReceiver.getInstance().register(this);
        MediaObserver.getInstance().register(getApplicationContext());
        MainThreadDispatcher.getInstance().register(this);
        isDataStart = true;
    }

    /**
     * Each branch saves the type's name to preferences, so the stored module name always matches
     * the last opened module, and builds the module inside moduleContainer.
     */
    private void openModule(CameraModuleType cameraModuleType) {
        ModuleUI moduleUI;
        if (cameraModuleType == CameraModuleType.TIME_LAPSE) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new TimeLapseModule(this, moduleContainer);
        } else if (cameraModuleType == CameraModuleType.NIGHT) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new NightModule(this, moduleContainer);
        } else if (cameraModuleType == CameraModuleType.PRO) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new ProModule(this, moduleContainer);
        } else if (cameraModuleType == CameraModuleType.VIDEO) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new VideoModule(this, moduleContainer);
        } else if (cameraModuleType == CameraModuleType.SHORT_VIDEO) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new ShortVideoModule(this, moduleContainer);
        } else if (cameraModuleType == CameraModuleType.PANORAMA) {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new WideAnglePanoramaController(this, moduleContainer);
        } else {
            CameraPreferences.getInstance().setModuleName(cameraModuleType.name());
            moduleUI = new PhotoModule(this, moduleContainer);
        }
        mCurrentModule = moduleUI;
        // Each module reuses the one activity-owned drag listener.
        mShutterBtn.setListener(shutterButtonListener);
        // Both resume steps run at once because the activity may already be resumed when a module
        // is swapped in.
        mCurrentModule.onPreResume();
        mCurrentModule.onPostResume();
        // Applies the current UI rotation without animation; on the first open from bindView the
        // sensor helper is not yet created, so rotation 0 is used.
        mCurrentModule.uiRotate(cameraSensorHelper == null ? 0 : cameraSensorHelper.getUiRotation(), false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch notifies the module before the event reaches any view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mCurrentModule.onTouchDown();
        }
        // an IllegalArgumentException raised while dispatching is swallowed
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 返回是否正在拍照
     */
    public boolean isCapturing() {
        if (System.currentTimeMillis() - clickShutter < 300) {
            return true;
        }
        return false;
    }

    /**
     * May be called off the main thread, so every UI update here is posted with runOnUiThread.
     */
    public void savePicture(final byte[] bytes, final int width, final int height, boolean isMirror, final float blurCenterX, final float blurCenterY, final float blurRadius, final int vignetteProgress, final int colorTemperatureProgress, final Bitmap bitmap, final AutoLevelClipData autoLevelClipData) {
        final CameraFilter filter = mCurrentModule.getFilter();
        // Saving needs a module filter and more free storage than the JPEG's byte count; otherwise
        // nothing is saved and a failure toast is shown.
        if (filter != null && CameraStorage.getAvailableStorageSpace() > bytes.length) {
            boolean mirror;
            // Mirroring applies only to the front camera with its mirror preference on.
            if (CameraManager.getInstance().isFrontCamera() && CameraPreferences.getInstance().isFrontCameraMirror()) {
                mirror = true;
            } else {
                mirror = false;
            }
            // The background save runs only with review off and isMirror false; either condition
            // sends the capture to the review screen instead.
            if (!reviewPicture && !isMirror) {
                final boolean saveMirror = mirror;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ExifInfo exifData = ExifUtil.readExif(bytes);
                        // The EXIF orientation is used to map the preview-space blur centre into
                        // the saved image's coordinates before the filter chain is built.
                        int orientation = ExifUtil.getOrientation(exifData);
                        PointF newBlurCenterPoint = PhotoCameraView.getNewBlurCenterPoint(CameraManager.getInstance().getCameraId(), orientation, blurCenterX, blurCenterY);
                        CameraFilter captureFilter = FilterManager.buildFilterChain(filter, false, true, newBlurCenterPoint.x, newBlurCenterPoint.y, blurRadius, vignetteProgress, colorTemperatureProgress);
                        FilterRenderer renderer;
                        // With no capture filter chain, saveJpeg gets a null renderer.
                        if (captureFilter != null) {
                            renderer = new FilterRenderer(CameraActivity.this);
                            renderer.setFilter(captureFilter);
                        } else {
                            renderer = null;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        final String path = PhotoSaver.saveJpeg(bytes, exifData, orientation, saveMirror, renderer, width, height, currentTimeMillis, bitmap, autoLevelClipData);
                        // An empty or null path means the save did not produce a file, so the
                        // thumbnail is left unchanged.
                        if (!TextUtils.isEmpty(path)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ThumbnailLoader.load(getApplicationContext(), mGalleryBtn, path);
                                }
                            });
                        }
                    }
                });
            } else {
                ViewLayoutInfo captureInfo = mCurrentModule.getCaptureInfo();
                mIntendedToReview = true;
                // The flag passed after height is true when any picture mode other than the
                // default is active.
                ReviewPictureActivity.open(this, captureInfo, bytes, filter, width, height, pictureMode != pictureModes[0], mirror, blurCenterX, blurCenterY, blurRadius, vignetteProgress, colorTemperatureProgress, bitmap, autoLevelClipData);
            }
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(CameraActivity.this, R.string.failed_to_save_photo);
            }
        });
    }

    /**
     * Shrinks the bitmap to one eighth in both directions and blurs it with radius 25; for
     * example, 1080×1920 becomes 135×240 before blurring. The vertical flip, when asked for, is
     * applied before the scale.
     */
    public void setBlurBitmap(Bitmap bitmap, FrameLayout.LayoutParams params, boolean flipVertical) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            if (flipVertical) {
                matrix.setScale(1.0f, -1.0f);
            }
            matrix.postScale(0.125f, 0.125f);
            final Bitmap blurBitmap = BitmapBlur.blur(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false), 25);
            // The view is updated directly when already on the main thread, otherwise the update
            // is posted; the layout-params block below does the same.
            if (Thread.currentThread().equals(getMainLooper().getThread())) {
                blurImageView.setImageBitmap(blurBitmap);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blurImageView.setImageBitmap(blurBitmap);
                    }
                });
            }
        }
        if (params != null) {
            // Only width, height, gravity and top and bottom margins are copied onto the view's
            // existing params; other fields keep their values.
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blurImageView.getLayoutParams();
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            layoutParams.gravity = params.gravity;
            layoutParams.bottomMargin = params.bottomMargin;
            layoutParams.topMargin = params.topMargin;
            if (Thread.currentThread().equals(getMainLooper().getThread())) {
                blurImageView.setLayoutParams(layoutParams);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blurImageView.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    public View getCameraBtnLayout() {
        return mCameraBtnLayout;
    }

    /**
     * Created on first call and reused afterwards.
     */
    public FilterManager getCameraFilterFactory() {
        {
            if (cameraFilterFactory == null) {
                cameraFilterFactory = new FilterManager(this);
            }
            return cameraFilterFactory;
        }
    }


    public FloatingShutterButton getFloatingShutterBtn() {
        return mFloatingShutterBtn;
    }


    public CircleImageView getGalleryBtn() {
        return mGalleryBtn;
    }

    public int getLastOrientation() {
        return cameraSensorHelper.getLastOrientation();
    }

    public AppCompatTextView getModuleNameTextView() {
        return moduleNameTextView;
    }

    public int getModuleNameTextViewHeight() {
        // Measured layout height plus 56 dp, so it is only 56 dp before layout has run.
        return getShutterBtnHeight() + DensityUtil.dp2px(this, 56);
    }

    public AppCompatImageView getFilterBtn() {
        return mFilter;
    }

    public void setFilterBtnVisibility(int visibility) {
        // A request for INVISIBLE is ignored while the button is GONE, so a hidden button stays
        // fully collapsed; every other request is applied.
        if (mFilter.getVisibility() != View.GONE || visibility != View.INVISIBLE) {
            mFilter.setVisibility(visibility);
        }
    }

    public int getUiRotation() {
        return cameraSensorHelper.getUiRotation();
    }

    public int getPictureMode() {
        return pictureMode;
    }

    public void setPictureMode(int pictureMode) {
        this.pictureMode = pictureMode;
    }

    public RotateImageView getCameraSwitchBtn() {
        return mCameraSwitchBtn;
    }

    public View getSettingBtn() {
        return settingBtn;
    }

    /**
     * Value from dimension resources alone, usable before layout, unlike getShutterBtnHeight.
     */
    public int getShutterBtnDefaultHeight() {
        return getResources().getDimensionPixelSize(R.dimen.shutter_button_padding_bottom)
                + getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
    }

    public ShootView getShootView() {
        return mShootView;
    }

    public int getShutterBtnHeight() {
        // Returns 0 until the layout has been measured.
        return mCameraBtnLayout.getHeight();
    }

    public ShutterButton getShutterBtn() {
        return mShutterBtn;
    }

    public ModuleUI getCurrentModule() {
        return mCurrentModule;
    }

    /**
     * 是否是暗部环境
     */
    public boolean isDim() {
        return cameraSensorHelper.isDim();
    }

    public boolean isResume() {
        return isResume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                SettingChangedValues changedValues = (SettingChangedValues) data.getParcelableExtra("SETTING_CHANGED_VALUE");
                if (changedValues != null) {
                    if (changedValues.reloadThumbnail) {
                        BackgroundExecutor.loadLatestThumbnail(this);
                    }

                    if (changedValues.moduleChanged) {
                        // The settings screen has already stored the new module name, so it is
                        // read back and the module restarted.
                        String moduleName = CameraPreferences.getInstance().getModuleName();
                        CameraModuleType cameraModuleType = CameraModuleType.valueOf(moduleName);
                        startModule(cameraModuleType);
                    }

                    if (changedValues.languageChanged) {
                        // With "use English" on, the locale is English; otherwise the default
                        // locale is used.
                        Locale locale;
                        if (!CameraPreferences.getInstance().isUseEnglish())
                            locale = Locale.getDefault();
                        else
                            locale = new Locale("en", "");
                        // app语言
                        Configuration configuration = getResources().getConfiguration();
                        configuration.setLocale(locale);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            configuration.setLocales(new LocaleList(locale));
                        }
                        // Pushes the edited configuration into the activity's resources before
                        // applying the language, then re-derives the layout direction.
                        onConfigurationChanged(configuration);
                        LocaleUtil.applyLanguage(this, null);
                        isRTL = RtlUtil.isRtl(this);
                    }

                    if (changedValues.vibrationChanged) {
                        mShutterBtn.setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());
                        mFloatingShutterBtn.setVibrationFeedback(CameraPreferences.getInstance().isVibrationFeedback());
                    }

                    // Photo, night and pro modules get the full shutter layout update; other
                    // modules only have floating-shutter dragging switched.
                    if (changedValues.shutterZoomChanged || changedValues.floatingShutterChanged) {
                        if (!(mCurrentModule instanceof PhotoModule) && !(mCurrentModule instanceof NightModule) && !(mCurrentModule instanceof ProModule))
                            mFloatingShutterBtn.setCanDrag(CameraPreferences.getInstance().isFloatingShutterButtonEnabled());
                        else
                            updateShutterBtnFunction();
                    }
                    if (changedValues.resetPictureModeChanged) {
                        // Resets to the default mode only when reset is on and a different mode is
                        // active, and marks pictureModeChanged so the module reacts on the line
                        // below.
                        if (CameraPreferences.getInstance().isResetPictureMode() && pictureMode != pictureModes[0]) {
                            pictureMode = pictureModes[0];
                            changedValues.pictureModeChanged = true;
                        }
                    }

                    mCurrentModule.onSettingChanged(changedValues);
                }
            }
        } else if (requestCode == REVIEW_PICTURE_REQUEST_CODE && resultCode == -1) {
            BackgroundExecutor.loadLatestThumbnail(this);
        }
    }

    @Override
    public void onActivityVisibleChanged(int lastActivityCount) {
        // Counts as coming to the foreground only when the visible count goes from 0 to 1.
        if (this.lastActivityCount == 0 && lastActivityCount == 1) {
            AppHelper.onAppForeground(true);
        }
        this.lastActivityCount = lastActivityCount;
    }

    @Override
    public void onBackPressed() {

        boolean isPhotoModule = mCurrentModule instanceof PhotoModule;
        boolean call = mCurrentModule.onBackPressed();

        if (isPhotoModule) {
            if (!call) {
                AppHelper.onExit(this, new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.end(CameraActivity.this);
                    }
                });
            }
        } else {
            if (!call) {
                startModule(CameraModuleType.PHOTO);
                setFilterBtnVisibility(View.VISIBLE);
            }
        }

    }


    public void loadThumb(final String uri) {
        // Skipped once the activity is finishing or destroyed; otherwise the thumbnail loads on
        // the main thread, directly or by posting.
        if (!isFinishing() && !isDestroyed()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ThumbnailLoader.load(getApplicationContext(), mGalleryBtn, uri);
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThumbnailLoader.load(getApplicationContext(), mGalleryBtn, uri);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When volume-key control is on, the key press is swallowed here so the system volume does
        // not change; the action happens on key up.
        boolean isVolume = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (CameraPreferences.getInstance().isVolumeKeyControlEnabled() && isVolume) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each released volume key gives the module one click.
        boolean isVolume = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        if (CameraPreferences.getInstance().isVolumeKeyControlEnabled() && isVolume) {
            mCurrentModule.onVolumeKeyClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLoadEnd(String uri) {
        loadThumb(uri);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // CameraManager is updated first so stills take the new orientation, then the module.
        CameraManager.getInstance().setDeviceOrientation(orientation);
        mCurrentModule.onOrientationChanged(orientation);
    }

    public void onCameraSwitch() {
        // A switch is ignored while the camera is busy, within 300 ms of a shutter press, when no
        // camera is open, or when the camera parameters disallow switching.
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager.isBusy() || isCapturing())
            return;

        if (!cameraManager.isCameraOpened() || !cameraManager.getCameraParams().canSwitch)
            return;
        mCurrentModule.switchCamera();
    }

    public void onCaptureStarted(final View anchor) {
        // The shutter sounds with its setting on; a burst's stills click instead (CaptureControl).
        boolean bursting = mCurrentModule instanceof PhotoModule && ((PhotoModule) mCurrentModule).getCaptureControl().isBursting();
        if (CameraPreferences.getInstance().isShutterEnabled() && !bursting) {
            SoundPlayer.getInstance().playShutter();
        }
        // The flash animation is skipped in review mode; otherwise the shoot view is given the
        // anchor's vertical bounds and animated on the main thread.
        if (!reviewPicture) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShootView.setTop(anchor.getTop());
                    mShootView.setBottom(anchor.getBottom());
                    mShootView.startAnimator();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // For video-type modules any click within 800 ms of the last is dropped; with the last
        // click at 5,000 ms, a click at 5,500 is ignored.
        if (mCurrentModule instanceof TimeLapseModule
                || mCurrentModule instanceof ShortVideoModule
                || mCurrentModule instanceof VideoModule) {
            if (System.currentTimeMillis() - cameraBtnClickTime < 800)
                return;
            cameraBtnClickTime = System.currentTimeMillis();
        }
        if (v.getId() == R.id.shutter_btn) {
            // The shutter is ignored while the camera is busy; the press time is recorded first so
            // isCapturing is true while the module handles it.
            if (!CameraManager.getInstance().isBusy()) {
                updateCLickShutterTime();
                mCurrentModule.onShutterClick();
            }
        } else if (v.getId() == R.id.gallery_btn) {
            GalleryLauncher.open(this);
        } else if (v.getId() == R.id.filter_btn) {
            if (mCurrentModule instanceof PhotoModule) {
                ((PhotoModule) mCurrentModule).showFilter();
            } else if (mCurrentModule instanceof ShortVideoModule) {
                ((ShortVideoModule) mCurrentModule).showFilter();
            }
            // Clearing the time lets the next click through without waiting 800 ms.
            cameraBtnClickTime = 0;
        } else if (v.getId() == R.id.setting_btn) {
            SettingActivity.open(this);
        } else if (v.getId() == R.id.camera_switch_btn) {
            onCameraSwitch();
        } else if (v.getId() == R.id.module_name) {
            // Tapping the module name returns to photo unless photo is already open.
            if (!(mCurrentModule instanceof PhotoModule))
                startModule(CameraModuleType.PHOTO);
        }
    }

    public void updateCLickShutterTime() {
        clickShutter = System.currentTimeMillis();
    }

    /** Voice control heard a loud sound: the shutter fires as if tapped. */
    @Override
    public void onVoiceShutter() {
        // Ignored when not resumed or while the camera is busy, same as a tapped shutter.
        if (isResume && !CameraManager.getInstance().isBusy()) {
            updateCLickShutterTime();
            mCurrentModule.onShutterClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }

    @Subscribe
    public void onDataChanged(MediaChangedEvent event) {
        BackgroundExecutor.loadLatestThumbnail(this);
    }

    @Subscribe
    public void onDataChanged(AlbumChangedEvent event) {
        BackgroundExecutor.loadLatestThumbnail(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an activity whose bindView completed unregisters; an error from the dispatcher is
        // printed and swallowed so the other unregistrations still run.
        if (isDataStart) {
            try {
                MainThreadDispatcher.getInstance().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityTracker.getInstance().removeListener(this);
            MediaObserver.getInstance().unregister(getApplicationContext());
            DataChangeReceiver.getInstance().unregister(this);
            LocaleChangeReceiver.getInstance().unregister(this);
        }
    }

    @Override
    public void onLevelChanged(float[] value) {
        // Passes the third and second components of the level reading, in that order.
        mCurrentModule.onLevelChanged(value[2], value[1]);
    }

    @Override
    public void onPause() {
        if (cameraSensorHelper != null)
            cameraSensorHelper.pause();
        // The voice shutter lets go of the microphone; the module's onPostResume listens again.
        CameraController.getInstance().stop();
        isResume = false;

        // 停止定位
        if (LocationPermissionHelper.getInstance().isEnabled(this))
            LocationPermissionHelper.getInstance().stopLocation();

        if (!mIntendedToReview) {
            if (CameraPreferences.getInstance().isScreenSettingEnabled())
                DialogFactory.applyScreenSetting(this, false);
        }

        mCurrentModule.onPause();
        mContentView.removeCallbacks(sleepRunnable);

        // Below Android N, if the camera opened less than 600 ms ago the main thread blocks for
        // 500 ms; opened 400 ms ago means a 500 ms pause.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            long elapsed = System.currentTimeMillis() - CameraManager.getInstance().getLastOpenTime();
            if (elapsed < 600)
                SystemClock.sleep(500);
        }
        super.onPause();
        mCurrentModule.onPostPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_FOR_CAMERA_PERMISSION) {
            AndroidUtil.end(this);
        } else {
            CommenMaterialDialog.Params dialogBuilder = DialogFactory.createDialogBuilder(this);
            dialogBuilder.message = getString(requestCode == REQUEST_CODE_FOR_RECORD_LOCATION ? R.string.m_permissions_location_ask_again : R.string.m_permissions_audio_ask_again);
            new PermissionSettingsDialog.Builder(this)
                    .setDialog(dialogBuilder)
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_FOR_RECORD_AUDIO_PERMISSION) {
            if (!PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_CODE_FOR_CAMERA_PERMISSION) {
            if (!PermissionUtil.hasPermissions(this, Manifest.permission.CAMERA)) {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Hands the result to PermissionUtil, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        PermissionUtil.onRequestPermissionsResult(requestCode, permission, grantResults, this);
    }

    @Override
    public void onResume() {
        isResume = true;
        MediaObserver.getInstance().refresh();

        if (cameraSensorHelper != null)
            cameraSensorHelper.resume();

        mCurrentModule.onPreResume();
        super.onResume();

        mIntendedToReview = false;
        mCurrentModule.onPostResume();
        if (CameraPreferences.getInstance().isScreenSettingEnabled())
            DialogFactory.applyScreenSetting(this, true);

        reviewPicture = CameraPreferences.getInstance().isReviewPicture();
        // 定位
        if (LocationPermissionHelper.getInstance().isEnabled(this))
            LocationPermissionHelper.getInstance().startLocation(false);

        AppHelper.onResume(this);
        // Each resume restarts the 300-second idle timer.
        startSleepModeDelay();
    }

    /**
     * Forwards to the module, then refreshes reviewPicture only when that setting changed.
     */
    public void onSettingChanged(SettingChangedValues changedValues) {
        mCurrentModule.onSettingChanged(changedValues);
        if (changedValues.reviewPictureChanged) {
            reviewPicture = CameraPreferences.getInstance().isReviewPicture();
        }
    }

    @Override
    public void onUIRotate(int rotate) {
        // Every rotatable control turns with animation; openModule applies the initial rotation
        // without it.
        mCurrentModule.uiRotate(rotate, true);
        mGalleryBtn.uiRotate(rotate, true);
        mCameraSwitchBtn.uiRotate(rotate, true);
        mShutterBtn.uiRotate(rotate, true);
        mFilter.uiRotate(rotate, true);
        mPauseResumeBtn.uiRotate(rotate, true);
        mShootBtn.uiRotate(rotate, true);
        settingBtn.uiRotate(rotate, true);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the idle timer.
        startSleepModeDelay();
    }

    public void setDotVisibly(int visibly, boolean anim) {
        // With the hold-shutter function off and anim false, the dots are forced invisible
        // whatever is requested; otherwise the requested visibility is used.
        if (!CameraPreferences.getInstance().isHoldShutterButtonFunction() && !anim) {
            mLeftDot.setVisibility(View.INVISIBLE);
            mRightDot.setVisibility(View.INVISIBLE);
        } else {
            mLeftDot.setVisibility(visibly);
            mRightDot.setVisibility(visibly);
        }
    }

    public boolean isReviewPicture() {
        return reviewPicture;
    }

    /**
     * While a module is open, the swap waits for its prepareClose callback; mCurrentModule still
     * refers to the old module until openModule replaces it.
     */
    public void startModule(final CameraModuleType cameraModuleType) {
        if (mCurrentModule != null) {
            mCurrentModule.prepareClose(new Runnable() {
                @Override
                public void run() {
                    mCurrentModule.close();
                    openModule(cameraModuleType);
                }
            });
        } else {
            openModule(cameraModuleType);
        }
    }

    public void startSleepModeDelay() {
        // Removing before posting keeps at most one pending sleepRunnable; nothing is scheduled
        // before the content view exists.
        if (mContentView != null) {
            mContentView.removeCallbacks(sleepRunnable);
            mContentView.postDelayed(sleepRunnable, SECOND_300);
        }
    }

    /**
     * Zoom on: dots shown, zoom enabled, both buttons shown unless dragging is off, which hides
     * the floating one. Zoom off with dragging off: only the floating button shows. Zoom off with
     * dragging on: both show.
     */
    public void updateShutterBtnFunction() {
        boolean shutterZoom = CameraPreferences.getInstance().isHoldShutterButtonFunction();
        boolean floatingDraggable = CameraPreferences.getInstance().isFloatingShutterButtonEnabled();
        if (shutterZoom) {
            setDotVisibly(View.VISIBLE, false);
            mShutterBtn.isZoomSupported(true);
            if (!floatingDraggable) {
                mFloatingShutterBtn.setVisibility(View.INVISIBLE);
            } else {
                mFloatingShutterBtn.setVisibility(View.VISIBLE);
            }
        } else {
            setDotVisibly(View.INVISIBLE, false);
            mShutterBtn.isZoomSupported(false);
            if (!floatingDraggable) {
                mFloatingShutterBtn.setVisibility(View.VISIBLE);
                mShutterBtn.setVisibility(View.INVISIBLE);
                return;
            }
            mFloatingShutterBtn.setVisibility(View.VISIBLE);
        }
        mShutterBtn.setVisibility(View.VISIBLE);
    }

    /**
     * A positive offset sets top padding to offset/2 and bottom padding to the base plus 0.4 ×
     * offset; with offset 100 and base 40 that is top 50 and bottom 80. Zero or negative resets
     * top to 0 and bottom to the base. The bottom padding is returned.
     */
    public int updateShutterLayout(float offset) {
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.shutter_button_padding_bottom);
        if (offset > 0) {
            mCameraBtnLayout.setPadding(mCameraBtnLayout.getPaddingLeft(), (int) (offset / 2),
                    mCameraBtnLayout.getPaddingRight(), (int) (paddingBottom + offset * 0.4f));
        } else {
            mCameraBtnLayout.setPadding(mCameraBtnLayout.getPaddingLeft(), 0, mCameraBtnLayout.getPaddingRight(),
                    paddingBottom);
        }
        return mCameraBtnLayout.getPaddingBottom();
    }

    /**
     * Drag offset becomes a zoom factor 1 + (offset / maxOffset) / 80, sign-flipped in RTL;
     * dragging exactly maxOffset gives 1.0125, or 0.9875 in RTL. Negative offsets use the same
     * formula and zero gives exactly 1.
     */
    private final ShutterButton.ShutterButtonListener shutterButtonListener = new ShutterButton.ShutterButtonListener() {

        @Override
        public void onDrag(float offset) {
            float percent = offset / maxOffset;

            if (percent > 0) {
                float s = percent / 80;
                float zoom;
                if (isRTL) {
                    zoom = -s;
                } else {
                    zoom = s;
                }
                mCurrentModule.onSlideZoom((1 + zoom));

            } else if (percent == 0) {
                mCurrentModule.onSlideZoom(1);
            } else {
                float s = percent / 80;
                mCurrentModule.onSlideZoom(1 + (isRTL ? -s : s));
            }
        }

        @Override
        public void onDragEnd() {
            // For video, short video and time-lapse modules anim is true, so the dots return even
            // when the hold-shutter function is off.
            setDotVisibly(View.VISIBLE, (mCurrentModule instanceof VideoModule) || (mCurrentModule instanceof ShortVideoModule) || (mCurrentModule instanceof TimeLapseModule));
            mDragPath.setVisibility(View.INVISIBLE);
            if (mCurrentModule != null)
                mCurrentModule.onShutterDragEnd();
        }

        @Override
        public void onDragStart() {
            // The dots are hidden and the drag path shown while the drag lasts.
            setDotVisibly(View.INVISIBLE, (mCurrentModule instanceof VideoModule) || (mCurrentModule instanceof ShortVideoModule) || (mCurrentModule instanceof TimeLapseModule));
            mDragPath.setVisibility(View.VISIBLE);
            if (mCurrentModule != null)
                mCurrentModule.onShutterDragStart();
        }
    };

    /**
     * Posted by startSleepModeDelay after 300 seconds without interaction, and removed again in
     * onPause.
     */
    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentModule.enterSleepMode();
        }
    };

}
