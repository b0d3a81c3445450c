/*
 * Runs the manual photo mode. It keeps the user's exposure time, ISO, exposure compensation, focus
 * distance, white balance and scene mode in fields, sends each one to the CameraManager singleton
 * when it changes, and re-sends the non-default ones from onCameraOpened each time a camera opens.
 * The constructor installs a camera callback that passes focus, face and capture events to ProUI.
 * It also hands finished pictures to the activity for saving, together with the preview's effect
 * values. A shutter press goes through onShutterClick, which debounces it and may start a
 * countdown before takePicture2 fires. The activity's lifecycle calls open, pause, close and
 * switch the camera through this class.
 */
package com.prisario.camerapro.module.pro;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SleepActivity;
import com.prisario.camerapro.control.CameraController;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.lb.library.AndroidUtil;
import com.lb.library.MessageToast;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;

import layout.ViewLayoutInfo;
import filter.CameraFilter;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import cameraPackage.PreviewSizeUtil;

public class ProModule implements ModuleUI, CameraOverlayView.OverlayListener,
        CameraListener {
    private CameraActivity cameraActivity;
    private ProUI proUi;
    /**
     * Exposure compensation steps. 0 is the default, and onCameraOpened does not send it again.
     */
    private int exposureCompensation;
    private int whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
    /**
     * Exposure time, multiplied by 1e9 before it is sent (0.01 becomes 10,000,000). Null means
     * automatic exposure.
     */
    private Float exposureTime;
    /**
     * ISO as text. applyManualSettings treats null or non-numeric text as automatic ISO, but
     * hasManualSettings counts any non-null value as a manual setting.
     */
    private String iso;
    /**
     * Manual focus distance, or null for autofocus. A failed focus callback also sets it back to
     * null.
     */
    private Float focusDistance;
    private int sceneMode = CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
    /**
     * This flag and mirrorPreview are read from preferences here and in onSettingChanged, and are
     * passed to ProUI.onOrientationChanged.
     */
    private boolean autoRotate;
    private boolean mirrorPreview;
    /**
     * Time of the last accepted shutter press, used by the debounce in onShutterClick.
     */
    private long lastShotTime;

    /**
     * The two orientation flags are read before ProUI is built, and only then is the callback set
     * on the shared CameraManager.
     */
    public ProModule(CameraActivity activity, ViewGroup container) {
        this.cameraActivity = activity;
        autoRotate=CameraPreferences.getInstance().isAutoLevel();
        mirrorPreview=CameraPreferences.getInstance().isStraightenEnabled();
        proUi = new ProUI(activity, this, container);
        CameraManager.getInstance().setCameraCallback(new CameraCallback() {
            @Override
            public void onFaceParameterChanged(boolean ready, Rect fitRect, int max) {
                proUi.onFaceParameterChanged(ready,fitRect,max);
            }

            @Override
            public void onFocusFinished(boolean focusSuccess) {
                // Dropping the distance after a failed focus makes hasManualSettings and
                // onCameraOpened treat focus as automatic from then on.
                if (!focusSuccess)
                    focusDistance = null;
                // Android views may only be touched on the UI thread, so the ProUI update is
                // posted there in case the callback arrives on another thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        proUi.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFaceDetected(Face[] faces) {
                proUi.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                activity.onCaptureStarted(proUi.getPreviewLayout());
            }

            @Override
            public void onPictureTaken(byte[] result, int width, int height) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Turns the front-flash screen off once the picture data has arrived.
                        proUi.frontFlash(false, activity.isDim());
                    }
                });
                PhotoCameraView cameraView = proUi.getCameraView();
                // The preview view's current center, blur, vignette and color temperature values
                // and the auto-level clip data are passed with the image, so saving uses the
                // effects that were set on the preview.
                activity.savePicture(result, width, height, false, cameraView.getCenterX(), cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(), cameraView.getColorTemperatureProgress(),null, proUi.getOverlayView().getAutoLevelClipData(false));
            }
        });
    }

    /**
     * If frontFlash(true, ...) returns false, the picture is taken at once. Otherwise the capture
     * runs 150 ms later, after the front flash has been switched on.
     */
    private void takePicture2() {
        if (!proUi.frontFlash(true, cameraActivity.isDim())) {
            CameraManager.getInstance().takePicture();
            return;
        }
        proUi.getRootView().postDelayed(new Runnable() {
            public void run() {
                CameraManager.getInstance().takePicture();
            }
        }, 150);
    }

    // Manual exposure when ISO or exposure time is set, otherwise back to automatic exposure.
    private void applyManualSettings() {
        // -1 marks "no numeric ISO". Integer.parseInt throws for null or non-numeric text, which
        // leaves -1. For example, iso "400" gives 400, and iso null with exposureTime 0.5 sends
        // setManualExposure(-1, 500000000).
        int parseInt = -1;
        try {
            parseInt = Integer.parseInt(iso);
        } catch (Exception e) {
        }
        if (parseInt >= 0 || exposureTime != null) {
            // A null exposure time is sent as 0 ns, so a manual ISO can be applied on its own.
            CameraManager.getInstance().setManualExposure(parseInt, exposureTime == null ? 0 : (long) (exposureTime * 1000000000));
            return;
        }

        // With neither ISO nor exposure time set, exposure falls back to the saved flash mode if
        // the camera has a flash, and to plain auto exposure if it has none.
        String cameraId = CameraManager.getInstance().getCameraId();
        if (CameraManager.getInstance().getCameraParams().isFlashSupported()) {
            CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
        } else {
            CameraManager.getInstance().setAutoExposure();
        }
    }

    /**
     * True as soon as any field differs from its default.
     */
    public boolean hasManualSettings() {
        return whiteBalance != CameraMetadata.CONTROL_AWB_MODE_AUTO || sceneMode != CameraMetadata.CONTROL_SCENE_MODE_DISABLED || focusDistance != null || exposureTime != null || iso != null || exposureCompensation != 0;
    }

    /**
     * Burst is not offered in this mode, so the press only shows a tip.
     */
    public void onBurstClicked(View burst_container) {
        MessageToast.show(cameraActivity, R.string.not_support_burst_tip);
    }

    /**
     * The aspect ratio drives both the UI and the preview. For example, 4000x3000 gives 1.333. The
     * UI is resized, the preview is stopped, and the preview size that best fits the ratio is sent
     * along with the full picture size.
     */
    public void applyResolution(Size size) {
        CameraParams cameraParams = CameraManager.getInstance().getCameraParams();
        float length = (float) size.getWidth() / size.getHeight();
        proUi.setupResolution(length);
        CameraManager.getInstance().stopPreview();
        Size previewSize = PreviewSizeUtil.getOptimalSize(cameraParams.getPreviewSizes(), length);
        CameraManager.getInstance().setPreviewSize(previewSize.getWidth(), previewSize.getHeight(), size.getWidth(), size.getHeight());
    }

    /**
     * Only clears the field. Nothing reaches the camera until applyManualSettings runs, for
     * example through setExposureTime, setIso or onCameraOpened.
     */
    public void clearExposureTime() {
        exposureTime = null;
    }

    /**
     * Same as clearExposureTime: only the field changes.
     */
    public void clearIso() {
        iso = null;
    }

    /**
     * Resets the fields without calling CameraManager, so the open camera keeps its current
     * settings until they are applied again.
     */
    public void resetManualSettings() {
        exposureTime = null;
        iso = null;
        exposureCompensation = 0;
        focusDistance = null;
        whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
        sceneMode = CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
    }

    /**
     * wb goes to the camera, while rgb is only used as the preview view's color temperature.
     */
    public void setWhiteBalance(int wb, int rgb) {
        whiteBalance = wb;
        proUi.getCameraView().setColorTemperature(rgb);
        CameraManager.getInstance().setWhiteBalance(wb);
    }

    public void setExposureCompensation(int compensation) {
        this.exposureCompensation = compensation;
        CameraManager.getInstance().setExposureCompensation(this.exposureCompensation);
    }

    /**
     * A manual exposure time turns the flash off first. A null value leaves the flash alone and
     * lets applyManualSettings fall back to ISO-only or automatic exposure.
     */
    void setExposureTime(Float exposureTime) {
        this.exposureTime = exposureTime;
        if (this.exposureTime != null) {
            proUi.turnOffFlash();
        }
        applyManualSettings();
    }

    /**
     * Null switches back to autofocus; any other value sets a fixed focus distance.
     */
    public void setFocusDistance(Float distance) {
        focusDistance = distance;
        if (focusDistance == null) {
            CameraManager.getInstance().setAutoFocus();
        } else {
            CameraManager.getInstance().setFocusDistance(focusDistance);
        }
    }

    /**
     * Works like setExposureTime: a non-null ISO turns the flash off, then exposure is applied
     * again.
     */
    void setIso(String isoStr) {
        iso = isoStr;
        if (this.iso != null) {
            proUi.turnOffFlash();
        }
        applyManualSettings();
    }

    public void setSceneMode(int mode) {
        sceneMode = mode;
        CameraManager.getInstance().setSceneMode(sceneMode);
    }


    public void applyColorTemperature(int colorTemperature) {
        proUi.getCameraView().setColorTemperature(colorTemperature);
    }

    @Override
    public void onSlideZoom(float scaleY) {
        // setZoom returns the zoom it actually set, and the label rounds it to one decimal. For
        // example, 2.345 becomes 2.3, shown as "2.3x".
        float zoom = CameraManager.getInstance().setZoom(scaleY);
        proUi.mZoomBtn.setText((Math.round(zoom * 10.0f) / 10.0f) + "x");
    }

    @Override
    public void onShutterDragEnd() {
        // Undoes onShutterDragStart: the zoom label is hidden and the gallery, setting and switch
        // buttons are shown again, while the filter button ends up GONE.
        proUi.mZoomBtn.setVisibility(View.INVISIBLE);
        cameraActivity.getGalleryBtn().setVisibility(View.VISIBLE);
        cameraActivity.getSettingBtn().setVisibility(View.VISIBLE);
        cameraActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        cameraActivity.setFilterBtnVisibility(View.GONE);
    }

    @Override
    public void onShutterDragStart() {
        proUi.mZoomBtn.setVisibility(View.VISIBLE);
        cameraActivity.getGalleryBtn().setVisibility(View.INVISIBLE);
        cameraActivity.getSettingBtn().setVisibility(View.INVISIBLE);
        cameraActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        cameraActivity.setFilterBtnVisibility(View.INVISIBLE);
    }

    @Override
    public void close() {
        // The UI is paused before the camera closes, and the manager reset and panel hiding in
        // onPostPause come last.
        onPause();
        CameraManager.getInstance().closeCamera();
        onPostPause();
    }

    @Override
    public void onPostPause() {
        CameraManager.getInstance().reset();
        proUi.hideProFunctionView();
    }

    @Override
    public CameraFilter getFilter() {
        return cameraActivity.getCameraFilterFactory().getSelectedFilter();
    }

    @Override
    public ViewLayoutInfo getCaptureInfo() {
        PhotoCameraView cameraView = proUi.getCameraView();
        // The cast requires the preview view's parent to be a FrameLayout. The returned info
        // copies its top margin, gravity and size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        return new ViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    @Override
    public void onVolumeKeyClick() {
        onShutterClick();
    }
    @Override
    public void enterSleepMode() {
        AndroidUtil.start(cameraActivity, SleepActivity.class);
        cameraActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onPostResume() {
        proUi.mZoomBtn.setText("1.0x");
        // With voice control on, the controller is started on the background executor and both
        // shutter buttons switch to voice mode. The return skips the plain photo mode below.
        if (CameraPreferences.getInstance().isVoiceControlEnabled(cameraActivity)) {
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    CameraController.getInstance().start();
                }
            });
            cameraActivity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            cameraActivity.getShutterBtn().startVoiceAnimator();
            cameraActivity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            cameraActivity.getFloatingShutterBtn().startVoiceAnimator();
            return;
        }
        cameraActivity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        cameraActivity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
    }

    @Override
    public void onSettingChanged(SettingChangedValues settingChangedValues) {
        // resolutionChanged only resizes the UI to the saved photo ratio, whereas photoSizeChanged
        // further down also changes the preview and picture sizes through applyResolution.
        if (settingChangedValues.resolutionChanged) {
            Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCameraId(), false);
            proUi.setupResolution(((float) photoSize.getWidth()) / photoSize.getHeight());
        }
        if (settingChangedValues.gridLineChanged) {
            proUi.updateGridLine();
        }
        if (settingChangedValues.faceDetectChanged) {
            proUi.onFaceDetect(null);
        }
        if (settingChangedValues.straightenChanged) {
            // Each orientation flag is read again from preferences and applied at once, using the
            // activity's last known orientation.
            mirrorPreview=CameraPreferences.getInstance().isStraightenEnabled();
            proUi.onOrientationChanged(cameraActivity.getLastOrientation(), mirrorPreview, autoRotate);
        }
        if (settingChangedValues.autoLevelChanged) {
            autoRotate=CameraPreferences.getInstance().isAutoLevel();
            proUi.onOrientationChanged(cameraActivity.getLastOrientation(), mirrorPreview, autoRotate);
        }
        if (settingChangedValues.timerChanged) {
            proUi.setTimerBtn();
        }
        if (settingChangedValues.photoSizeChanged) {
            String currentCameraId = CameraManager.getInstance().getCameraId();
            applyResolution(CameraPreferences.getInstance().getPhotoSize(currentCameraId, false));
        }
        if (settingChangedValues.languageChanged) {
            proUi.onLanguageChanged();
        }
        if (settingChangedValues.floatingShutterChanged) {
            proUi.onFloatingShutterButtonChanged();
        }
        if (settingChangedValues.vignetteChanged) {
            proUi.updateVignette();
        }
        if (settingChangedValues.blurChanged) {
            proUi.updateBlur();
        }
    }

    @Override
    public void onCountDownFinished() {
        proUi.cancelCountDown();
        takePicture2();
    }

    @Override
    public void switchCamera() {
        // Ignored while the camera view is stopped. Otherwise every manual field goes back to its
        // default and the preview color temperature is set to 50 before the switch.
        if (!proUi.getCameraView().isStop()) {
            exposureTime = null;
            iso = null;
            exposureCompensation = 0;
            focusDistance = null;
            whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
            sceneMode = CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
            proUi.getCameraView().setColorTemperature(50);
            // The camera switch runs on the background executor, and the controls are rebuilt on
            // the UI thread for the new camera id afterwards.
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    CameraManager.getInstance().switchCamera();
                    cameraActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            String cameraId = CameraManager.getInstance().getCameraId();
                            proUi.initControlView(cameraId);
                        }
                    });
                }
            });
        }
    }

    // Re-applies the manual settings that differ from their defaults.
    @Override
    public void onCameraOpened(String cameraId) {
        // Exposure and flash are applied first. The other settings are sent only when they differ
        // from their defaults, so the new camera keeps its own defaults for the rest.
        applyManualSettings();
        if (exposureCompensation != 0) {
            CameraManager.getInstance().setExposureCompensation(exposureCompensation);
        }
        if (focusDistance != null) {
            CameraManager.getInstance().setFocusDistance(focusDistance);
        }
        if (whiteBalance != CameraMetadata.CONTROL_AWB_MODE_AUTO) {
            CameraManager.getInstance().setWhiteBalance(whiteBalance);
        }
        if (sceneMode != CameraMetadata.CONTROL_SCENE_MODE_DISABLED) {
            CameraManager.getInstance().setSceneMode(sceneMode);
        }
        // A camera opened after the controls were built (entering the mode) still needs its
        // preview and picture sizes.
        if (CameraManager.getInstance().needsPreviewSizeUpdate()) {
            // The flag is cleared before the resize is posted, so the update runs once per
            // request.
            CameraManager.getInstance().clearPreviewSizeUpdate();
            final Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // applyResolution changes views, so it is posted to the UI thread with the photo size
            // read beforehand.
            cameraActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyResolution(photoSize);
                }
            });
        }
        proUi.setUpExposure();
        proUi.getCameraView().initCamera();
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onPreResume() {
        // Opening goes through the camera view, and onCameraOpened follows once the camera is
        // ready.
        proUi.getCameraView().openCamera();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes a popup, then the pro panel, then a running countdown. It returns
        // false only when none of these is showing.
        if (proUi.dismissPopup()) {
            return true;
        }
        if (proUi.hideProFunctionView()) {
            return true;
        }
        if (proUi.isCountDownFinish()) {
            return false;
        }
        proUi.cancelCountDown();
        return true;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // For orientation -1, mirroring and auto rotation are both passed as false, whatever the
        // saved flags say.
        if (orientation == -1) {
            proUi.onOrientationChanged(orientation, false, false);
        } else {
            proUi.onOrientationChanged(orientation, mirrorPreview, autoRotate);
        }
    }

    @Override
    public void onPause() {
        // Stops the voice animation only when voice control is enabled, and cancels any countdown
        // still running.
        proUi.removeSnap();
        if (CameraPreferences.getInstance().isVoiceControlEnabled(cameraActivity)) {
            cameraActivity.getShutterBtn().stopVoiceAnimator();
            cameraActivity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!proUi.isCountDownFinish()) {
            proUi.cancelCountDown();
        }
    }

    @Override
    public void onLevelChanged(float pitch, float roll) {
        proUi.updateLevelSpirit(pitch, roll);
    }

    @Override
    public void onCountDownStart() {
        // Stops the voice controller while a countdown is running.
        CameraController.getInstance().stop();
    }

    @Override
    public void onShutterClick() {
        // Presses are ignored while the activity is not resumed.
        if (!cameraActivity.isResume())
            return;
        // Ignore shutter presses that come too soon after the previous one.
        if (Math.abs(lastShotTime - System.currentTimeMillis()) < (cameraActivity.isReviewPicture() ? 1000 : 500)) {
            return;
        }
        proUi.dismissPopup();
        // The timestamp is updated only for presses that pass both checks.
        lastShotTime = System.currentTimeMillis();
        int cameraTimer = CameraPreferences.getInstance().getCameraTimer();
        // With a timer set, the first press starts the countdown. A press during a running
        // countdown cancels it and shoots at once.
        if (cameraTimer > 0) {
            if (proUi.isCountDownFinish()) {
                proUi.startCountDown(cameraTimer);
                return;
            }
            proUi.cancelCountDown();
        }
        takePicture2();
    }

    @Override
    public void uiRotate(int orientation, boolean animation) {
        proUi.uiRotate(orientation, animation);
    }

    @Override
    public void prepareClose(final Runnable runnable) {
        // Grabs a frame of the preview and turns the IntBuffer into an ARGB bitmap on the UI
        // thread. That bitmap becomes the activity's blurred backdrop, the preview is hidden with
        // alpha 0, and then runnable runs if it is not null.
        final PhotoCameraView cameraView = proUi.getCameraView();
        cameraView.takeShot(new PhotoCameraView.ShotCallback() {
            @Override
            public void onShot(final IntBuffer out, final int width, final int height) {
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(out);
                        cameraActivity.setBlurBitmap(bitmap, proUi.getPreviewLayoutParams(), true);
                        cameraView.setAlpha(0f);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Automatic means no manual exposure time is stored.
     */
    public boolean isExposureAuto() {
        return exposureTime == null;
    }

    /**
     * Automatic means no ISO text is stored. A non-numeric value still counts as manual here.
     */
    public boolean isIsoAuto() {
        return iso == null;
    }
}
