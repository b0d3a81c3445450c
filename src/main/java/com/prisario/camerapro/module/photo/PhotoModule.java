/*
 * Drives the photo-capture screen: it builds a PhotoUI, then a CameraControl over that UI's camera
 * and overlay views, then a CaptureControl, and it registers a CameraCallback on the CameraManager
 * singleton. Activity lifecycle, shutter, volume-key, zoom-drag and setting-change events are
 * routed to these three objects. A shutter press passes through onShutterClick, which checks
 * storage, a minimum interval and the timer, and then through handleShutter. handleShutter picks a
 * timed burst, CameraControl.capture or a single shot with front flash. Camera results come back
 * through the callback and go to the UI and to activity.savePicture. mirrored and flipped cache
 * two preferences and are passed to every orientation update unless the orientation is -1.
 */
package com.prisario.camerapro.module.photo;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SleepActivity;
import com.prisario.camerapro.control.CameraController;
import com.prisario.camerapro.control.CameraControl;
import com.prisario.camerapro.control.CaptureControl;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.ToastUtil;
import com.lb.library.AndroidUtil;

import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.CameraStorage;

import filter.CameraFilter;

import layout.ViewLayoutInfo;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import cameraPackage.PreviewSizeUtil;

/**
 * Acts at once as the module the activity drives, the overlay's gesture listener and the camera's
 * open and level listener.
 */
public class PhotoModule implements ModuleUI, CameraOverlayView.OverlayListener, CameraListener {
    private PhotoUI photoUi;

    private CameraActivity activity;

    private final CameraControl cameraControl;

    public PhotoModule(final CameraActivity activity, ViewGroup rootView) {
        this.activity = activity;
        // mirrored holds the straighten preference and flipped holds the auto-level preference;
        // onSettingChanged reads both again when either setting changes.
        mirrored = CameraPreferences.getInstance().isStraightenEnabled();
        flipped = CameraPreferences.getInstance().isAutoLevel();
        photoUi = new PhotoUI(activity, this, rootView);
        // CameraControl takes views owned by photoUi, so photoUi has to be built first.
        cameraControl = new CameraControl(activity, photoUi.getCameraView(), photoUi.getOverlayView());
        // The callback may run off the UI thread: the focus and picture-taken handlers wrap their
        // view work in runOnUiThread, while the face and zoom handlers forward straight to
        // photoUi.
        CameraManager.getInstance().setCameraCallback(new CameraCallback() {
            @Override
            public void onFaceParameterChanged(boolean zoom, Rect zoomRect, int zoomValue) {
                photoUi.onFaceParameterChanged(zoom, zoomRect, zoomValue);
            }

            @Override
            public void onFocusFinished(boolean isFocus) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoUi.notifyFinishFocus();
                    }
                });

            }

            @Override
            public void onFaceDetected(Face[] faces) {
                photoUi.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                activity.onCaptureStarted(photoUi.getPreviewLayout());
            }

            @Override
            public void onPictureTaken(final byte[] data, final int width, final int height) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns the front screen flash off once the frame has arrived, using the
                        // activity's dim state.
                        photoUi.frontFlash(false, activity.isDim());
                    }
                });
                PhotoCameraView cameraView = photoUi.getCameraView();
                // The saved picture is built from the live preview state at capture time: the
                // camera view's centre, blur radius and vignette progress, the watermark bitmap
                // and the auto-level clip data.
                activity.savePicture(data, width, height, false, cameraView.getCenterX(),
                        cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1, photoUi.getWaterMarkLayout().getBitmap(),
                        photoUi.getOverlayView().getAutoLevelClipData(false));

            }
        });
        // The listener lets CaptureControl hide the screen controls while it works and bring them
        // back afterwards.
        captureControl = new CaptureControl(activity, photoUi);
        captureControl.setListener(new CaptureControl.CaptureControlListener() {
            @Override
            public void onShowViews() {
                photoUi.showViews();
            }

            @Override
            public void onHideViews() {
                photoUi.hiddenViews();
            }
        });
    }

    /**
     * When frontFlash(true, ...) returns true, takePicture is posted to the root view 150 ms later
     * so the flash is on screen before the frame is taken; otherwise the picture is taken at once.
     */
    private void captureWithFlash() {
        boolean baf = photoUi.frontFlash(true, activity.isDim());
        if (baf) {
            photoUi.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().takePicture();
                }
            }, 150);
        } else {
            CameraManager.getInstance().takePicture();
        }
    }


    public void showFilter() {
        photoUi.popupFilter();
    }

    /**
     * The timed-burst preference overrides the burst argument. Burst type 0 starts a burst through
     * startBurst(null, true); any other type uses startAutoBurst. The watermark and filter popup
     * are closed first.
     */
    public void handleShutter(boolean burst) {
        if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
            photoUi.getWatermarkControl().hidden();
            photoUi.closeFilterPopup();
            if (CameraPreferences.getInstance().getBurstType() == 0) {
                captureControl.startBurst(null, true);
            } else {
                captureControl.startAutoBurst();
            }
        } else {
            takePicture(burst);
        }
    }

    /**
     * Burst shots go through CameraControl.capture with no screen flash; single shots go through
     * captureWithFlash.
     */
    public void takePicture(boolean burst) {
        if (burst) {
            cameraControl.capture();
        } else {
            captureWithFlash();
        }
    }

    @Override
    public void onSlideZoom(float ratio) {
        // The ratio that setZoom returns is used for the UI in place of the one requested.
        ratio = CameraManager.getInstance().setZoom(ratio);
        // Maps the ratio onto a 0–100 seek bar; with maxZoom 5 and ratio 3, 100 × (2 / 4) gives
        // 50.
        int top = (int) (100 * ((ratio - 1.0f) / (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1.0f)));
        photoUi.zoomSeekBar.setProgress(top);
        // Rounds to one decimal for the label: 2.46 → round(24.6) = 25 → 2.5 → "2.5x".
        photoUi.mZoomBtn.setText(Math.round(ratio * 10) / 10f + "x");
    }

    @Override
    public void onShutterDragEnd() {
        // Schedules the zoom bar's delayed callbacks again at 2500 ms; onShutterDragStart removes
        // them. The exposure control hidden at drag start is not shown again here.
        photoUi.zoomSeekBar.postCallbacks(2500L);
        activity.getGalleryBtn().setVisibility(View.VISIBLE);
        activity.getSettingBtn().setVisibility(View.VISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        activity.setFilterBtnVisibility(View.VISIBLE);
    }

    @Override
    public void onShutterDragStart() {
        photoUi.closeFilterPopup();
        photoUi.zoomSeekBar.removeCallbacks();
        photoUi.zoomSeekBar.setVisibility(View.VISIBLE);
        photoUi.mExposureWrap.setVisibility(View.INVISIBLE);
        activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        activity.getSettingBtn().setVisibility(View.INVISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        activity.setFilterBtnVisibility(View.INVISIBLE);
    }


    @Override
    public void close() {
        photoUi.getWatermarkControl().hidden();
        onPause();
        CameraManager.getInstance().closeCamera();
        onPostPause();
    }

    @Override
    public void onPostPause() {
        CameraManager.getInstance().pause();
        photoUi.onPause();
    }

    @Override
    public CameraFilter getFilter() {
        return photoUi.getCurrentFilter();
    }

    @Override
    public ViewLayoutInfo getCaptureInfo() {
        // The cast requires the camera view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoUi.getCameraView().getLayoutParams();
        return new ViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    @Override
    public void onVolumeKeyClick() {
        // The volume key goes through the same checks as a shutter tap.
        onShutterClick();
    }

    @Override
    public void enterSleepMode() {
        // Sleep mode is refused while a burst runs; overridePendingTransition(0, 0) turns off the
        // transition animation.
        if (!captureControl.isBursting()) {
            AndroidUtil.start(activity, SleepActivity.class);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPostResume() {
        if (CameraPreferences.getInstance().isVoiceControlEnabled(activity)) {
            // The voice controller starts on the single background executor so the UI thread is
            // not blocked. Both shutter buttons switch to VOICE_PHOTO and start their animation,
            // which onPause stops.
            BackgroundExecutor.executeSingle(new Runnable() {
                @Override
                public void run() {
                    CameraController.getInstance().start();
                }
            });
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getShutterBtn().startVoiceAnimator();
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getFloatingShutterBtn().startVoiceAnimator();
        } else {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        }
        photoUi.mZoomBtn.setText("1.0x");
    }

    @Override
    public void onSettingChanged(SettingChangedValues settingChangedValues) {
        // Each flag is checked on its own, so one call can apply several changes. Here only the
        // preview's aspect ratio changes; for example 4000×3000 gives 1.333.
        if (settingChangedValues.resolutionChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCameraId(), false);
            photoUi.setupResolution((float) size.getWidth() / size.getHeight());
        }
        if (settingChangedValues.gridLineChanged) {
            photoUi.updateGridLine();
        }
        if (settingChangedValues.faceDetectChanged) {
            photoUi.onFaceDetect(null);
        }
        if (settingChangedValues.filterChanged) {
            photoUi.updateFilter();
        }
        if (settingChangedValues.straightenChanged) {
            // The straighten and auto-level branches each read one preference again and then push
            // the orientation with both cached flags.
            mirrored = CameraPreferences.getInstance().isStraightenEnabled();
            photoUi.onOrientationChanged(activity.getLastOrientation(), mirrored, flipped);
        }
        if (settingChangedValues.autoLevelChanged) {
            flipped = CameraPreferences.getInstance().isAutoLevel();
            photoUi.onOrientationChanged(activity.getLastOrientation(), mirrored, flipped);
        }
        if (settingChangedValues.pictureModeChanged) {
            // Changing picture mode resets CameraControl and sets the collage choice back to 0.
            cameraControl.reset();
            photoUi.setWhichCollage(0);
        }
        if (settingChangedValues.timerChanged) {
            photoUi.setTimerBtn();
        }
        if (settingChangedValues.coverCollageChanged) {
            photoUi.getOverlayView().invalidate();
        }
        if (settingChangedValues.photoSizeChanged) {
            String cameraId = CameraManager.getInstance().getCameraId();
            Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // Unlike resolutionChanged, this also stops the preview and picks a new preview size.
            applyResolution(size);
        }

        if (settingChangedValues.languageChanged) {
            photoUi.onLanguageChanged();
        }

        if (settingChangedValues.floatingShutterChanged) {
            photoUi.onFloatingShutterButtonChanged();
        }

        if (settingChangedValues.timeBurstChanged) {
            photoUi.updateBurstView();
        }
        if (settingChangedValues.vignetteChanged) {
            photoUi.updateVignette();
        }
        if (settingChangedValues.blurChanged) {
            photoUi.updateBlur();
        }
    }

    /**
     * Sets the UI ratio, stops the preview, chooses the supported preview size best matching the
     * photo's width/height ratio, and then hands the preview and picture sizes together to the
     * manager.
     */
    public void applyResolution(Size size) {
        CameraParams params = CameraManager.getInstance().getCameraParams();
        float ratio = (float) size.getWidth() / size.getHeight();
        photoUi.setupResolution(ratio);
        CameraManager.getInstance().stopPreview();
        Size previewSize = PreviewSizeUtil.getOptimalSize(params.getPreviewSizes(), ratio);

        CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), size.getWidth(), size.getHeight());

    }

    @Override
    public void onPreResume() {
        // Opening is left to the camera view; onCameraOpened is called once the camera is ready.
        photoUi.getCameraView().openCamera();
    }

    @Override
    public boolean onBackPressed() {

        // Back is consumed by the first state that can handle it, in this order: burst, watermark,
        // popup, filter panel, running countdown. Otherwise the result of closeFilterPopup
        // decides.
        if (captureControl.isBursting()) {
            captureControl.stopBurst();
            return true;
        }

        if (photoUi.getWatermarkControl().hidden()) {
            return true;
        }
        if (photoUi.dismissPopup()) {
            return true;
        }
        if (photoUi.onCloseFilter()) {
            return true;
        }

        if (!photoUi.isCountDownFinish()) {
            photoUi.cancelCountDown();
            return true;
        }
        return photoUi.closeFilterPopup();
    }

    @Override
    public void switchCamera() {
        // Nothing happens while the camera view is stopped, or when the next camera has no stored
        // photo size.
        if (!photoUi.getCameraView().isStop()) {
            if (CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false) == null) {
                return;
            }
            // The switch runs on a background thread, and the controls are rebuilt on the UI
            // thread for the new camera id; the filter popup closes right away, before the switch
            // finishes.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoUi.initControlView(CameraManager.getInstance().getCameraId());
                        }
                    });
                }
            });
            photoUi.closeFilterPopup();
        }
    }

    @Override
    public void onCameraOpened(String cameraId) {
        // Any mode other than pictureModes[0], which the shutter logic treats as the non-burst
        // mode, forces the flash off. In the first mode the saved flash state of this camera is
        // applied only if the camera supports flash.
        if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (CameraManager.getInstance().getCameraParams().isFlashSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
        }
        photoUi.getCameraView().initCamera();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoUi.setUpExposure();
            }
        });
    }

    @Override
    public void onTouchDown() {
        photoUi.dismissTips();
    }

    @Override
    public void onCountDownFinished() {
        photoUi.cancelCountDown();
        // When the timer ends, the shot is taken straight away: the interval and storage checks of
        // onShutterClick are not repeated.
        boolean isBurst = activity.getPictureMode() != CameraActivity.pictureModes[0];
        handleShutter(isBurst);
    }

    @Override
    public void onOrientationChanged(int lastOrientation) {
        // For orientation -1, mirroring and flipping are turned off instead of using the cached
        // flags.
        if (lastOrientation == -1) {
            photoUi.onOrientationChanged(lastOrientation, false, false);
        } else {
            photoUi.onOrientationChanged(lastOrientation, mirrored, flipped);
        }
    }

    @Override
    public void onPause() {
        // Stops the burst, snapshot, voice animation and any running countdown, so nothing keeps
        // running after the screen pauses.
        captureControl.stopBurst();
        photoUi.removeSnap();
        if (CameraPreferences.getInstance().isVoiceControlEnabled(activity)) {
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!photoUi.isCountDownFinish()) {
            photoUi.cancelCountDown();
        }
    }

    /**
     * Time of the last accepted shutter press, used for the minimum-interval check.
     */
    private long lastShotTime;
    /**
     * Set back to 0 on every accepted shutter press.
     */
    public int burstIndex;
    private boolean mirrored;
    private boolean flipped;
    public CaptureControl captureControl;

    @Override
    public void onLevelChanged(float yPitch, float zRoll) {
        photoUi.updateLevelSpirit(yPitch, zRoll);
    }

    @Override
    public void onCountDownStart() {
        // Voice control stops while the timer counts down; in this class only onPostResume starts
        // it again.
        CameraController.getInstance().stop();
    }

    @Override
    public void onShutterClick() {
        if (!activity.isResume()) {
            return;
        }
        if (CameraPreferences.getInstance().isTimeBurstEnabled()) {
            // Time bursts are refused when available storage space is at or below 20000000.
            if (CameraStorage.getAvailableStorageSpace() <= 20000000) {
                ToastUtil.show(activity, R.string.camera_not_enough_space_for_burst);
                return;
            }
        }
        // Pressing the shutter during a burst stops the burst and takes no photo.
        if (captureControl.isBursting()) {
            captureControl.stopBurst();
            return;
        }
        boolean isBurst = activity.getPictureMode() != CameraActivity.pictureModes[0];
        // minimum interval in milliseconds between two shutter presses
        int interval = isBurst ? 300 : activity.isReviewPicture() ? 1000 : 500;
        // Math.abs keeps the check working if the clock moves back. In burst mode a press 200 ms
        // after the last one is dropped, since 200 < 300.
        if (Math.abs(lastShotTime - System.currentTimeMillis()) < interval) {
            return;
        }
        photoUi.dismissPopup();

        burstIndex = 0;
        // The time is stored before the timer branch, so the press that cancels a countdown must
        // also clear the interval.
        lastShotTime = System.currentTimeMillis();
        int time = CameraPreferences.getInstance().getCameraTimer();
        // With a timer set, the first press starts the countdown. A press while it is still
        // running cancels it and shoots at once.
        if (time > 0) {
            if (photoUi.isCountDownFinish()) {
                photoUi.startCountDown(time);
                return;
            }
            photoUi.cancelCountDown();
        }
        handleShutter(isBurst);
    }

    @Override
    public void uiRotate(int rotation, boolean animate) {
        photoUi.uiRotate(rotation, animate);
    }

    @Override
    public void prepareClose(Runnable runnable) {
        final PhotoCameraView cameraView = photoUi.getCameraView();
        // The snapshot callback may come off the UI thread, so the bitmap is built on the UI
        // thread and becomes the activity's blurred backdrop. The camera view is then hidden with
        // alpha 0 before the optional runnable runs.
        cameraView.takeShot((IntBuffer buffer, int width, int height) -> activity.runOnUiThread(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            activity.setBlurBitmap(bitmap, photoUi.getPreviewLayoutParams(), true);
            cameraView.setAlpha(0.0f);
            if (null != runnable) {
                runnable.run();
            }
        }));
    }

    public CaptureControl getCaptureControl() {
        return captureControl;
    }

    public void onLongPress(View view) {
        Log.i("mytest", "longPress: 1");

        // A long press starts a burst from the pressed view after the same storage check; unlike
        // onShutterClick, it skips the resume and interval checks.
        if (CameraStorage.getAvailableStorageSpace() <= 20000000) {
            ToastUtil.show(activity, R.string.camera_not_enough_space_for_burst);
            return;
        }
        Log.i("mytest", "longPress: 2");
        photoUi.closeFilterPopup();
        photoUi.getWatermarkControl().hidden();
        captureControl.startBurst(view, false);
    }
}
