/*
 * Runs the short-video capture mode by forwarding camera callbacks and user input to ShortVideoUI
 * and starting and stopping recording through PhotoCameraView. A shutter or volume press is
 * ignored within 500 ms of the last accepted press, and is refused if storage is low or audio
 * permission is missing. Otherwise it either starts a countdown or records right away, and
 * onCountDownFinished starts recording once the countdown ends. A pending delayed start is kept in
 * recordDelayRunnable so onPause can cancel it. close runs onPause first, then closes the camera,
 * then onPostPause, so recording stops while the camera is still open.
 */
package com.prisario.camerapro.module.shortvideo;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.OrientationEventListener;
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
import com.prisario.camerapro.views.ToastUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.DialogFactory;
import app.camera.CameraStorage;
import app.camera.SoundPlayer;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

import filter.CameraFilter;
import layout.ViewLayoutInfo;

public class ShortVideoModule implements ModuleUI, CameraListener, CameraOverlayView.OverlayListener {

	private CameraActivity activity;
	private ShortVideoUI ui;
	/**
	 * Holds the most recently posted delayed start from startRecord, so onPause can remove it
	 * before it fires after the screen has gone away.
	 */
	private Runnable recordDelayRunnable;
	/**
	 * Time of the last accepted shutter press, used for the 500 ms debounce in onShutterClick.
	 */
	private long lastRecordTime = 0L;
	/**
	 * Cached straighten preference, passed to the UI as the mirror flag for orientation updates;
	 * it is refreshed only when settings report straightenChanged.
	 */
	private boolean mirrored;

	public ShortVideoModule(CameraActivity activity, ViewGroup container) {
		this.activity = activity;
		this.mirrored = CameraPreferences.getInstance().isStraightenEnabled();
		ui = new ShortVideoUI(activity, this, container);
		// Face and focus events go straight to the UI; only the focus result is posted with
		// runOnUiThread before touching views.
		CameraManager.getInstance().setCameraCallback(new CameraCallback() {
			@Override
			public void onCameraReady() {

			}

			@Override
			public void onFaceDetected(Face[] faces) {
				ui.onFaceDetect(faces);
			}

			@Override
			public void onFocusFinished(boolean success) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ui.notifyFinishFocus();
					}
				});
			}

			@Override
			public void onFaceParameterChanged(boolean face, Rect rect, int sensorOrientation) {
				ui.onFaceParameterChanged(face, rect, sensorOrientation);
			}

			@Override
			public void onPreviewFrame(byte[] buffer, int width, int height) {

			}
		});
	}

	/**
	 * Plays the start sound at once, then waits 80 ms before starting. The recording UI and
	 * shutter progress appear only if cameraView.startRecord() returns true. cancelCountDown is
	 * true when called from the countdown path, so the countdown display is cleared in the same
	 * step.
	 */
	public void startRecord(final PhotoCameraView cameraView, final boolean cancelCountDown) {
		SoundPlayer.getInstance().playVideoStartOrStop(true);
		cameraView.postDelayed(recordDelayRunnable = new Runnable() {
			@Override
			public void run() {
				if (cancelCountDown) {
					ui.cancelCountDown();
				}
				if (cameraView.startRecord()) {
					ui.showRecordUi();
					activity.getShutterBtn().startProgressAnimator();
				}
			}
		}, 80);
	}

	/**
	 * Plays the stop sound and hides the recording UI before the view stops recording.
	 */
	public void stopRecord(PhotoCameraView cameraView) {
		SoundPlayer.getInstance().playVideoStartOrStop(false);
		ui.hideRecordUi();
		cameraView.stopRecord();
	}


	@Override
	public void onSlideZoom(float zoom) {
		float ratio = CameraManager.getInstance().setZoom(zoom);
		// Maps the zoom ratio onto a 0 to 100 bar. With maxZoom 5 and ratio 3, the progress is (2
		// / 4) * 100 = 50.
		int prev = (int) (((ratio - 1) / (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1)) * 100);
		ui.zoomSeekBar.setProgress(prev);
		// Rounds the label to one decimal place: 2.46 becomes 24.6, rounds to 25, and is shown as
		// "2.5x".
		ratio = Math.round(ratio * 10f) / 10f;
		ui.mZoomBtn.setText(ratio + "x");
	}

	@Override
	public void onShutterDragEnd() {
		// Re-posts the zoom bar's delayed callback with 2500 ms. This pairs with removeCallbacks
		// in onShutterDragStart.
		ui.zoomSeekBar.postCallbacks(2500);
		// While recording, only the shoot and resume/pause buttons come back. Otherwise the
		// gallery, settings, camera-switch and filter buttons return, which is the same set
		// onShutterDragStart hid.
		if (!ui.getCameraView().isVideoStarting()) {
			ui.mGalleryBtn.setVisibility(View.VISIBLE);
			activity.getSettingBtn().setVisibility(View.VISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
			activity.setFilterBtnVisibility(View.VISIBLE);
		} else {
			ui.mShootBtn.setVisibility(View.VISIBLE);
			if (ui.mResumePauseBtn != null)
				ui.mResumePauseBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onShutterDragStart() {
		ui.closeFilterPopup();
		ui.zoomSeekBar.removeCallbacks();
		ui.zoomSeekBar.setVisibility(View.VISIBLE);
		// Exposure controls are hidden during the drag and are not restored in onShutterDragEnd.
		ui.mExposureWrap.setVisibility(View.INVISIBLE);

		if (!ui.getCameraView().isVideoStarting()) {
			ui.mGalleryBtn.setVisibility(View.INVISIBLE);
			activity.getSettingBtn().setVisibility(View.INVISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
			activity.setFilterBtnVisibility(View.INVISIBLE);
		} else {
			ui.mShootBtn.setVisibility(View.INVISIBLE);
			if (ui.mResumePauseBtn != null)
				ui.mResumePauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void close() {
		onPause();
		CameraManager.getInstance().closeCamera();
		onPostPause();
	}

	@Override
	public void onPostPause() {
		CameraManager.getInstance().pause();
		ui.onPause();
	}

	@Override
	public CameraFilter getFilter() {
		return ui.getCurrentFilter();
	}

	@Override
	public ViewLayoutInfo getCaptureInfo() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ui.getCameraView().getLayoutParams();
		return new ViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
	}

	@Override
	public void onVolumeKeyClick() {
		onShutterClick();
	}

	@Override
	public void enterSleepMode() {
		if (isRecording()) {
			return;
		}
		AndroidUtil.start(activity, SleepActivity.class);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onPostResume() {
		ui.mZoomBtn.setText("1.0x");
	}


	@Override
	public boolean onBackPressed() {
		if (ui.dismissPopup()) {
			return true;
		}
		if (ui.onCloseFilter()) return true;
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
			return true;
		}
		PhotoCameraView cameraView = ui.getCameraView();
		if (cameraView.isVideoStarting()) {
			stopRecord(cameraView);
			return true;
		}
		return ui.closeFilterPopup();
	}

	@Override
	public void onOrientationChanged(int newOrientation) {
		// When the orientation is unknown, mirroring is forced off whatever the straighten setting
		// is.
		if (newOrientation == OrientationEventListener.ORIENTATION_UNKNOWN)
			ui.onOrientationChanged(newOrientation, false, false);
		else
			ui.onOrientationChanged(newOrientation, mirrored, false);
	}

	@Override
	public void onPause() {
		// Order matters here. The countdown is cancelled and the queued delayed start is removed
		// first, so a start posted up to 80 ms earlier cannot begin recording after the pause.
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		}
		PhotoCameraView cameraView = ui.getCameraView();
		if (recordDelayRunnable != null) {
			cameraView.removeCallbacks(recordDelayRunnable);
		}
		if (cameraView.isVideoStarting()) {
			stopRecord(cameraView);
		}
	}

	@Override
	public void onLevelChanged(float gravityX, float gravityY) {
		ui.updateLevelSpirit(gravityX, gravityY);
	}

	@Override
	public void onCountDownStart() {
	}

	@Override
	public void onShutterClick() {
		// Math.abs also blocks presses when the clock reads up to 500 ms earlier than the stored
		// time.
		if (Math.abs(lastRecordTime - System.currentTimeMillis()) < 500)
			return;
		// The threshold 2000 * 25000 is 50,000,000. It is computed in int and does not overflow.
		if (CameraStorage.getAvailableStorageSpace() <= 2000 * 25000) {
			ToastUtil.show(activity, R.string.camera_not_enough_space_for_video);
			return;
		}

		ui.dismissPopup();
		// Asks for audio permission and returns without recording. lastRecordTime is not updated,
		// so a retry after the grant is not debounced.
		if (!PermissionUtil.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
			CommenMaterialDialog.Params dialogParams = DialogFactory.createDialogBuilder(activity);
			dialogParams.message = activity.getString(R.string.m_permissions_audio_ask);
			PermissionUtil.request(new PermissionRequest.Builder(activity, 1, Manifest.permission.RECORD_AUDIO)
					.setDialog(dialogParams)
					.build());
			return;
		}

		// The press time is recorded only after the storage and permission checks have passed.
		lastRecordTime = System.currentTimeMillis();
		PhotoCameraView cameraView = ui.getCameraView();
		// A press during a countdown skips the rest of it and records at once. A press while
		// recording stops it. Otherwise a timer above zero starts a countdown, and recording
		// begins later in onCountDownFinished.
		if (!ui.isCountDownFinish()) {
			startRecord(cameraView, true);
		} else if (cameraView.isVideoStarting()) {
			stopRecord(cameraView);
		} else {
			int cameraTimer = CameraPreferences.getInstance().getCameraTimer();
			if (cameraTimer > 0)
				ui.startCountDown(cameraTimer);
			else
				startRecord(cameraView, false);
		}
	}

	@Override
	public void uiRotate(int rotation, boolean force) {
		ui.uiRotate(rotation, force);
	}

	@Override
	public void prepareClose(Runnable onReady) {
		final PhotoCameraView cameraView = ui.getCameraView();
		cameraView.takeShot(new PhotoCameraView.TakeShotCallback() {
			@Override
			public void onShot(final IntBuffer buffer, final int width, final int height) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						bitmap.copyPixelsFromBuffer(buffer);
						activity.setBlurBitmap(bitmap, ui.getPreviewLayoutParams(), true);
						cameraView.setAlpha(0);
						if (onReady != null)
							onReady.run();
					}
				});
			}
		});
	}

	public boolean isRecording() {
		return ui.getCameraView().isVideoStarting();
	}

	/**
	 * Resizes the preview layout before stopping the preview, then applies the size from choices
	 * that PreviewSizeUtil picks for previewRatio.
	 */
	public void setupResolution(Size[] choices, float previewRatio) {
		ui.setupResolution(previewRatio);
		CameraManager.getInstance().stopPreview();
		Size size = PreviewSizeUtil.getOptimalSize(choices, previewRatio);
		CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), 0, 0);
	}

	public void showFilter() {
		ui.popupFilter();
	}

	@Override
	public void onSettingChanged(SettingChangedValues settingChanged) {
		// A ratio change only adjusts the UI layout. A resolutionChanged flag also stops the
		// preview and picks a new preview size through setupResolution.
		if (settingChanged.shortVideoRatioChanged) {
			CameraPreferences appSettings = CameraPreferences.getInstance();
			String currentCameraId = CameraManager.getInstance().getCameraId();
			float resolutionRatio = appSettings.getShortVideoResolution(currentCameraId);
			ui.setupResolution(resolutionRatio);
		}
		if (settingChanged.gridLineChanged) {
			ui.updateGridLine();
		}
		if (settingChanged.faceDetectChanged) {
			ui.onFaceDetect(null);
		}

		if (settingChanged.filterChanged) {
			ui.updateFilter();
		}
		// Re-applies the last known orientation so the new mirror flag takes effect without
		// waiting for a rotation.
		if (settingChanged.straightenChanged) {
			this.mirrored = CameraPreferences.getInstance().isStraightenEnabled();
			int orientation = activity.getLastOrientation();
			ui.onOrientationChanged(orientation, mirrored, false);
		}
		if (settingChanged.resolutionChanged) {
			String cameraId = CameraManager.getInstance().getCameraId();
			Size[] previewSizes = CameraManager.getInstance().getCameraParams().getPreviewSizes();
			float previewRatio = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
			setupResolution(previewSizes, previewRatio);
		}
		if (settingChanged.languageChanged) {
			ui.onLanguageChanged();
		}

		if (settingChanged.vignetteChanged) {
			ui.updateVignette();
		}

		if (settingChanged.blurChanged) {
			ui.updateBlur();
		}

	}

	@Override
	public void onCountDownFinished() {
		startRecord(ui.getCameraView(), true);
	}

	@Override
	public void switchCamera() {
		if (ui.getCameraView().isStop()) {
			return;
		}
		if (!ui.getCameraView().isVideoStarting()) {
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					CameraManager.getInstance().switchCamera();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ui.initControlView(CameraManager.getInstance().getCameraId());
						}
					});
				}
			});
			ui.closeFilterPopup();
		}
	}

	@Override
	public void onCameraOpened(String cameraId) {
		// The saved torch state for this camera is applied only when the torch button is shown.
		// Exposure setup is posted to the UI thread.
		if (ui.isTorchBtnShown()) {
			CameraPreferences appSettings = CameraPreferences.getInstance();
			String torchFlash = appSettings.getTorchState(cameraId);
			CameraManager.getInstance().setFlashMode(torchFlash, true);
		}
		ui.getCameraView().initCamera();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.setUpExposure();
			}
		});
	}

	@Override
	public void onTouchDown() {
		ui.dismissTips();
	}

	@Override
	public void onPreResume() {
		// Marks the controller as not running before asking the view to open the camera.
		CameraController.getInstance().setRunning(false);
		ui.getCameraView().openCamera();
	}
}
