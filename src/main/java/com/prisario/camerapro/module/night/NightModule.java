/*
 * Controls the night camera mode. The constructor builds a NightUI and registers a callback on the
 * shared CameraManager that passes focus, face and capture events to the UI and sends finished
 * pictures to the activity to be saved. Activity lifecycle calls drive the camera: onPreResume
 * opens it, onCameraOpened applies flash-off, exposure and sizes, and onPause, onPostPause and
 * close tear it down. Manual ISO and exposure time are kept in fields and re-sent through
 * applyManualParams whenever they change or a camera opens, and switching cameras clears them. The
 * shutter, volume key and countdown all end in CameraManager.takePicture.
 */
package com.prisario.camerapro.module.night;

import android.graphics.Bitmap;
import android.graphics.Rect;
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

import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;

import layout.ViewLayoutInfo;

import filter.CameraFilter;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import cameraPackage.PreviewSizeUtil;

public class NightModule implements ModuleUI, CameraOverlayView.OverlayListener, CameraListener {

    private CameraActivity activity;
    private NightUI nightUI;
    private CameraFilter cameraFilter;
    private long lastShotTime; //上次拍照时间，防抖
    /**
     * Holds the straighten preference, read here and refreshed on straightenChanged; it goes to
     * NightUI.onOrientationChanged together with stabilizerEnabled.
     */
    private boolean mirrorEnabled;
    /**
     * Holds the auto-level preference, refreshed on autoLevelChanged.
     */
    private boolean stabilizerEnabled;
    /**
     * ISO as text; null or non-numeric means automatic ISO once applyManualParams parses it.
     */
    private String iso;
    /**
     * Exposure time in seconds; null means no manual time.
     */
    private Float exposureTime;

    public NightModule(CameraActivity activity, ViewGroup container) {
        this.activity = activity;
        cameraFilter = activity.getCameraFilterFactory().getOriginalFilter();
        mirrorEnabled = CameraPreferences.getInstance().isStraightenEnabled();
        stabilizerEnabled = CameraPreferences.getInstance().isAutoLevel();
        nightUI = new NightUI(activity, this, container);
        // Only onFocusFinished is posted with runOnUiThread; the other callbacks call the UI or
        // activity on whatever thread delivers them.
        CameraManager.getInstance().setCameraCallback(new CameraCallback() {
            @Override
            public void onFaceParameterChanged(boolean front, Rect activeArray, int sensorOrientation) {
                nightUI.onFaceParameterChanged(front, activeArray, sensorOrientation);
            }

            @Override
            public void onFocusFinished(boolean success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nightUI.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFaceDetected(Face[] faces) {
                nightUI.onFaceDetect(faces);
            }

            @Override
            public void onCaptureStarted() {
                activity.onCaptureStarted(nightUI.getPreviewLayout());
            }

            @Override
            public void onPictureTaken(byte[] data, int width, int height) {
                PhotoCameraView view = nightUI.getCameraView();

                // Blur centre, blur radius and vignette are read from the preview view when the
                // picture arrives, so the saved image uses the effect settings of that moment,
                // along with the auto-level clip data.
                activity.savePicture(data,
                        width, height,
                        false,
                        view.getCenterX(),
                        view.getCenterY(),
                        view.getBlurRadius(),
                        view.getVignetteProgress(),
                        -1,
                        null,
                        nightUI.getOverlayView().getAutoLevelClipData(false)
                );
            }
        });
    }

    /**
     * Sends the chosen ISO and exposure time (seconds) to the camera manager. It runs when either
     * value changes and when the active camera changes.
     */
    private void applyManualParams() {
        int isoValue = -1;
        // A null or non-numeric ISO leaves -1 (automatic ISO).
        try {
            isoValue = Integer.parseInt(iso);
        } catch (Exception ignored) {
        }
        // Manual mode is used when either value is set: ISO "400" with no time sends (400, 0),
        // while no ISO with 0.5 s sends (-1, 500000000).
        if (isoValue >= 0 || exposureTime != null) {
            // Seconds to nanoseconds, e.g. 0.5 s becomes 500000000 ns. A null time is sent as 0.
            CameraManager.getInstance().setManualExposure(isoValue, exposureTime == null ? 0 : (long) (exposureTime * 1000000000f));
        } else {
            CameraManager.getInstance().setAutoExposure();
        }
    }

    void setIso(String iso) {
        this.iso = iso;
        applyManualParams();
    }

    @Override
    public void onSlideZoom(float factor) {
        // The label shows the factor that setZoom returns, not the requested one.
        float zoomFactor = CameraManager.getInstance().setZoom(factor);

        // Rounds to one decimal: 2.347 becomes 23.47, then 23, then 2.3, and the label reads
        // "2.3x".
        float f = Math.round(zoomFactor * 10f) / 10f;
        nightUI.mZoomBtn.setText(f + "x");
    }

    void setExposureTime(Float exposureTime) {
        this.exposureTime = exposureTime;
        applyManualParams();
    }

    @Override
    public void onShutterDragEnd() {
        // Undoes onShutterDragStart, except that the filter button becomes GONE instead of
        // returning to view.
        nightUI.mZoomBtn.setVisibility(View.INVISIBLE);
        activity.getGalleryBtn().setVisibility(View.VISIBLE);
        activity.getSettingBtn().setVisibility(View.VISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        activity.setFilterBtnVisibility(View.GONE);
    }

    @Override
    public void onShutterDragStart() {
        // While the shutter is dragged, only the zoom label is shown and the gallery, settings,
        // switch and filter buttons are hidden.
        nightUI.mZoomBtn.setVisibility(View.VISIBLE);
        activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        activity.getSettingBtn().setVisibility(View.INVISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        activity.setFilterBtnVisibility(View.INVISIBLE);
    }

    @Override
    public void close() {
        // Order: stop UI work first, then close the camera, then reset the manager and hide the
        // select view.
        onPause();
        CameraManager.getInstance().closeCamera();
        onPostPause();
    }


    @Override
    public void onPostPause() {
        CameraManager.getInstance().reset();
        nightUI.hideSelectView();
    }


    @Override
    public CameraFilter getFilter() {
        return cameraFilter;
    }

    @Override
    public ViewLayoutInfo getCaptureInfo() {
        // The cast requires the camera view's layout params to be FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nightUI.getCameraView().getLayoutParams();
        return new ViewLayoutInfo(params.topMargin, params.gravity, params.height, params.width);
    }

    @Override
    public void onVolumeKeyClick() {
        onShutterClick();
    }


    @Override
    public void enterSleepMode() {
        AndroidUtil.start(activity, SleepActivity.class);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onPostResume() {
        // The zoom label is reset to 1.0x on every resume.
        nightUI.mZoomBtn.setText("1.0x");
        if (CameraPreferences.getInstance().isVoiceControlEnabled(activity)) {
            // With voice control on, the controller starts on the single background executor and
            // both shutter buttons switch to voice mode with their animation.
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
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {
        if (values.resolutionChanged) {
            Size size = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getCameraId(), false);
            // Width over height of the stored photo size, e.g. 4000x3000 gives about 1.333.
            float exportViewRatio = (float) size.getWidth() / size.getHeight();
            nightUI.setupResolution(exportViewRatio);
        }
        if (values.gridLineChanged) {
            nightUI.updateGridLine();
        }
        if (values.faceDetectChanged) {
            nightUI.onFaceDetect(null);
        }
        if (values.straightenChanged) {
            mirrorEnabled = CameraPreferences.getInstance().isStraightenEnabled();
            nightUI.onOrientationChanged(activity.getLastOrientation(), mirrorEnabled, stabilizerEnabled);
        }
        if (values.autoLevelChanged) {
            stabilizerEnabled = CameraPreferences.getInstance().isAutoLevel();
            nightUI.onOrientationChanged(activity.getLastOrientation(), mirrorEnabled, stabilizerEnabled);
        }
        if (values.timerChanged) {
            nightUI.setTimerBtn();
        }
        if (values.photoSizeChanged) {
            String cameraId = CameraManager.getInstance().getCameraId();
            Size size = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // Unlike resolutionChanged, this also restarts the preview at a matching size.
            updatePreviewSize(size);
        }
        if (values.floatingShutterChanged) {
            nightUI.onFloatingShutterButtonChanged();
        }
        if (values.vignetteChanged) {
            nightUI.updateVignette();
        }
        if (values.blurChanged) {
            nightUI.updateBlur();
        }
        if (values.languageChanged) {
            nightUI.onLanguageChanged();
            // The module title is set again so it follows the new language.
            activity.getModuleNameTextView().setText(R.string.camera_module_night);
        }
    }


    @Override
    public void onCountDownFinished() {
        // The countdown is cancelled before the shot so the UI leaves countdown state.
        nightUI.cancelCountDown();
        CameraManager.getInstance().takePicture();
    }


    @Override
    public void switchCamera() {
        // The switch is ignored while the camera view is stopped or when the next camera has no
        // stored photo size.
        if (nightUI.getCameraView().isStop()) {
            return;
        }
        Size maxPhotoSize = CameraPreferences.getInstance().getPhotoSize(CameraManager.getInstance().getNextCameraId(), false);
        if (maxPhotoSize == null) {
            return;
        }
        // The manual ISO and exposure time are cleared on every camera switch, so the camera opens
        // without them until the controls set them again.
        exposureTime = null;
        iso = null;
        // The switch runs off the UI thread and the control view is rebuilt on the UI thread once
        // it ends; hideSelectView below runs at once, without waiting.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().switchCamera();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String cameraId = CameraManager.getInstance().getCameraId();
                        nightUI.initControlView(cameraId);
                    }
                });
            }
        });
        nightUI.hideSelectView();
    }

    @Override
    public void onCameraOpened(String cameraId) {
        // Flash is forced off each time a camera opens in this mode.
        CameraManager.getInstance().setFlashMode("FLASH_VALUE_OFF", true);
        applyManualParams();
        // A camera opened after the controls were built (entering the mode) still needs its
        // preview and picture sizes, as ProUI and ShortVideoUI give them.
        if (CameraManager.getInstance().needsPreviewSizeUpdate()) {
            CameraManager.getInstance().clearPreviewSizeUpdate();
            final Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // This size update is posted, so it can run after initCamera below.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePreviewSize(photoSize);
                }
            });
        }
        nightUI.getCameraView().initCamera();
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onPreResume() {
        nightUI.getCameraView().openCamera();
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed in order by an open popup, then the select view, then a running
        // countdown; false lets the activity handle it.
        if (nightUI.dismissPopup()) {
            return true;
        }
        if (nightUI.hideSelectView()) {
            return true;
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
            return true;
        }
        return false;
    }


    @Override
    public void onOrientationChanged(int orientation) {
        // An orientation of -1 sends false for both straighten and auto-level.
        if (orientation == -1) {
            nightUI.onOrientationChanged(orientation, false, false);
        } else {
            nightUI.onOrientationChanged(orientation, mirrorEnabled, stabilizerEnabled);
        }
    }

    @Override
    public void onPause() {
        nightUI.removeSnap();
        // Mirrors onPostResume, which only starts the voice animators when voice control is on.
        if (CameraPreferences.getInstance().isVoiceControlEnabled(activity)) {
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
        }
    }

    @Override
    public void onLevelChanged(float pitch, float roll) {
        nightUI.updateLevelSpirit(pitch, roll);
    }

    @Override
    public void onCountDownStart() {
        // Stops the voice controller so speech cannot fire a second shot during the countdown.
        CameraController.getInstance().stop();
    }

    @Override
    public void onShutterClick() {
        if (!activity.isResume()) {
            return;
        }
        // Clicks closer together than 1000 ms while reviewing a picture, or 500 ms otherwise, are
        // dropped; a click 300 ms after the last one is ignored, and abs also covers a clock that
        // moved backwards.
        if (Math.abs(lastShotTime - System.currentTimeMillis()) < (activity.isReviewPicture() ? 1000 : 500)) {
            return;
        }
        nightUI.dismissPopup();
        // Set before the timer branch, so starting or cancelling a countdown also resets the
        // debounce window.
        lastShotTime = System.currentTimeMillis();
        int timer = CameraPreferences.getInstance().getCameraTimer();
        // With a timer, the first press starts the countdown; a press during it cancels the
        // countdown and falls through to an immediate shot.
        if (timer > 0) {
            if (nightUI.isCountDownFinish()) {
                nightUI.startCountDown(timer);
                return;
            } else {
                nightUI.cancelCountDown();
            }
        }
        CameraManager.getInstance().takePicture();
    }

    @Override
    public void uiRotate(int newOrientation, boolean animated) {
        nightUI.uiRotate(newOrientation, animated);
    }

    @Override
    public void prepareClose(Runnable runnable) {
        final PhotoCameraView preview = nightUI.getCameraView();
        // Captures the current preview frame, turns it into an ARGB_8888 bitmap on the UI thread
        // as the activity's blur backdrop, hides the preview by alpha 0, then runs the given
        // runnable; the buffer must hold width times height pixels.
        preview.takeShot(new PhotoCameraView.TakeShotCallback() {
            @Override
            public void onShot(final IntBuffer buffer, final int width, final int height) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        activity.setBlurBitmap(bitmap, nightUI.getPreviewLayoutParams(), true);

                        preview.setAlpha(0);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    public void onBurstClicked(View v) {
        // Burst is not offered in night mode; the button only shows a toast.
        MessageToast.show(activity, R.string.not_support_burst_tip);
    }

    public void updatePreviewSize(Size currentSize) {
        CameraParams cameraParams = CameraManager.getInstance().getCameraParams();
        float displayRatio = (float) currentSize.getWidth() / currentSize.getHeight();

        nightUI.setupResolution(displayRatio);
        // The preview stops before a new size is chosen; the optimal preview size matches the
        // photo ratio, and both preview and photo dimensions go to setPreviewSize.
        CameraManager.getInstance().stopPreview();
        Size previewSize1 = PreviewSizeUtil.getOptimalSize(cameraParams.getPreviewSizes(), displayRatio);
        CameraManager.getInstance().setPreviewSize(previewSize1.getWidth(), previewSize1.getHeight(), currentSize.getWidth(), currentSize.getHeight());
    }
}
