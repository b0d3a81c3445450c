/*
 * Runs the time-lapse capture mode by calling CameraManager.startVideoRecord and stopVideoRecord
 * directly instead of going through the view. startRecording2 begins recording and schedules
 * stopRecordRunnable on MainHandler to end it after the minutes set in preferences.
 * finishRecording cancels that timer, stops the recorder, registers the file through PhotoSaver
 * and refreshes the gallery thumbnail. The recording flag is only a short guard that blocks the
 * shutter for 500 ms after a start; whether video is really being recorded is always read from
 * CameraManager.isVideoRecording.
 */
package com.prisario.camerapro.module.timelapse;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.os.Build;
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
import com.lb.library.MainHandler;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.CameraStorage;
import app.camera.PhotoSaver;
import app.camera.SoundPlayer;

import java.nio.IntBuffer;
import java.util.List;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

import filter.CameraFilter;
import layout.ViewLayoutInfo;

public class TimeLapseModule implements ModuleUI, CameraListener, CameraOverlayView.OverlayListener {

	private CameraActivity activity;
	private TimeLapseUI ui;
	/**
	 * Time of the last shutter press that passed the storage check. onShutterClick ignores presses
	 * within 500 ms of it.
	 */
	private long lastToggleTime = 0L;
	/**
	 * Start timestamp shared by startVideoRecord and the later PhotoSaver.insertImage call for the
	 * same clip.
	 */
	private long recordStartTime;
	/**
	 * Set true on start and cleared by a task posted 500 ms later or by finishRecording. It does
	 * not track the whole recording.
	 */
	private boolean recording;
	private boolean mirrored;

	public TimeLapseModule(final CameraActivity activity, ViewGroup container) {
		this.activity = activity;
		mirrored = CameraPreferences.getInstance().isStraightenEnabled();
		ui = new TimeLapseUI(activity, this, container);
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
	 * The resolution icon is set from the requested size before any substitution, while the layout
	 * ratio and preview size use the chosen size. For example, 3840x2160 becomes the first 16:9
	 * preview size such as 1920x1080, while 1280x720 is kept. If no preview size matches 16:9
	 * exactly as a float, the requested size is used.
	 */
	private void applyResolution(Size size) {
		ui.setupResolutionBtnIcon(size);
		CameraParams cameraParams = CameraManager.getInstance().getCameraParams();
		// Sizes taller than 1088 use the first 16:9 preview size instead
		if (size.getHeight() > 1088) {
			for (Size s : cameraParams.getPreviewSizes()) {
				if ((float) s.getWidth() / s.getHeight() == 16f / 9) {
					size = s;
					break;
				}
			}

		}
		float ratio = (float) size.getWidth() / size.getHeight();
		ui.setupResolution(ratio);
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), 0, 0);
	}

	@Override
	public boolean onBackPressed() {
		if (ui.dismissPopup()) {
			return true;
		}
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
			return true;
		}
		if (ui.hiddenTimeLapseSeekBar()) {
			return true;
		}
		if (CameraManager.getInstance().isVideoRecording()) {
			finishRecording();
			return true;
		}

		return false;
	}

	@Override
	public void onOrientationChanged(int newOrientation) {
		if (newOrientation == OrientationEventListener.ORIENTATION_UNKNOWN)
			ui.onOrientationChanged(newOrientation, false, false);
		else
			ui.onOrientationChanged(newOrientation, mirrored, false);
	}

	@Override
	public void onPause() {
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		}
		if (CameraManager.getInstance().isVideoRecording()) {
			finishRecording();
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
		// The debounce uses Math.abs, so times up to 500 ms on either side of lastToggleTime are
		// ignored.
		if (Math.abs(lastToggleTime - System.currentTimeMillis()) < 500)
			return;
		if (CameraStorage.getAvailableStorageSpace() <= 2000 * 25000) {
			ToastUtil.show(activity, R.string.camera_not_enough_space_for_video);
			return;
		}
		ui.dismissPopup();
		// The time is stamped before the recording guard is checked, so a press rejected by the
		// guard also restarts the 500 ms window.
		lastToggleTime = System.currentTimeMillis();
		if (recording) {
			return;
		}
		// A press during a countdown cancels it and falls through to start recording at once.
		// Otherwise the press finishes an active recording, or starts a countdown if the timer is
		// above zero, or starts recording directly.
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		} else {
			if (CameraManager.getInstance().isVideoRecording()) {
				finishRecording();
				return;
			}
			int countdown = CameraPreferences.getInstance().getCameraTimer();
			if (countdown > 0) {
				ui.startCountDown(countdown);
				return;
			}
		}
		startRecording2();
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

	/**
	 * Can be reached from the back button, onPause, the shutter or the auto-stop timer. It first
	 * removes the pending stopRecordRunnable so a manual stop is not followed by a second finish.
	 * The duration is read before the record UI is hidden.
	 */
	public void finishRecording() {
		MainHandler.get().removeCallbacks(stopRecordRunnable);
		SoundPlayer.getInstance().playVideoStartOrStop(false);
		long duration = ui.getVideoRecorderDuration();
		ui.hideRecordUi();
		String path = CameraManager.getInstance().stopVideoRecord(true);
		Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCameraId());
		List<Size> videoSizeList = CameraManager.getInstance().getCameraParams().getVideoSizes();
		// If the saved size is not among the camera's supported video sizes, the first supported
		// size is recorded with the clip.
		if (!videoSizeList.contains(size)) {
			size = videoSizeList.get(0);
		}
		int width = size.getWidth();
		int height = size.getHeight();

		PhotoSaver.insertImage(activity, path, 3, width, height, duration, recordStartTime, 0);
		activity.loadThumb(path);
		// Clears the start guard so the next shutter press can begin a new clip.
		recording = false;
	}

	/**
	 * A single shared instance, so that removeCallbacks in finishRecording cancels exactly the
	 * task posted by startRecording2.
	 */
	private Runnable stopRecordRunnable = new Runnable() {
		@Override
		public void run() {
			finishRecording();
		}
	};

	@Override
	public void onSlideZoom(float zoom) {
		float ratio = CameraManager.getInstance().setZoom(zoom);
		// Zoom ratio 1 maps to 0 and maxZoom maps to 100. With maxZoom 4 and ratio 2.5, the
		// progress is (1.5 / 3) * 100 = 50.
		int prev = (int) (((ratio - 1) / (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1)) * 100);
		ui.zoomSeekBar.setProgress(prev);
		// The label keeps one decimal place: 1.96 becomes 19.6, rounds to 20, and is shown as
		// "2.0x".
		ratio = Math.round(ratio * 10f) / 10f;
		ui.mZoomBtn.setText(ratio + "x");
	}

	@Override
	public void onShutterDragEnd() {
		ui.zoomSeekBar.postCallbacks(2500L);
		boolean running = CameraManager.getInstance().isVideoRecording();
		if (!running) {
			activity.getGalleryBtn().setVisibility(View.VISIBLE);
			activity.getSettingBtn().setVisibility(View.VISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
			// The filter button is restored as GONE rather than VISIBLE in this mode.
			activity.setFilterBtnVisibility(View.GONE);
		}

		// The resume/pause button is shown again only while recording and only on API 24 or later.
		if (running && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (ui.mResumePauseBtn != null)
				ui.mResumePauseBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onShutterDragStart() {
		ui.zoomSeekBar.removeCallbacks();
		ui.zoomSeekBar.setVisibility(View.VISIBLE);
		ui.mExposureWrap.setVisibility(View.INVISIBLE);

		boolean running = CameraManager.getInstance().isVideoRecording();
		if (!running) {
			activity.getGalleryBtn().setVisibility(View.INVISIBLE);
			activity.setFilterBtnVisibility(View.INVISIBLE);
			activity.getSettingBtn().setVisibility(View.INVISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
		}

		if (running && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ui.mResumePauseBtn != null) {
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
		CameraManager.getInstance().releaseRecorder();
	}

	@Override
	public CameraFilter getFilter() {
		// The filter comes from the activity's filter factory rather than from this module's UI.
		return activity.getCameraFilterFactory().getSelectedFilter();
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
		if (!CameraManager.getInstance().isVideoRecording()) {
			AndroidUtil.start(activity, SleepActivity.class);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onPostResume() {
		ui.mZoomBtn.setText("1.0x");
	}

	@Override
	public void onCountDownFinished() {
		ui.cancelCountDown();
		startRecording2();
	}

	public void startRecording2() {
		// The guard is set before anything else so a second press arriving during start-up returns
		// early in onShutterClick.
		recording = true;
		recordStartTime = System.currentTimeMillis();
		SoundPlayer.getInstance().playVideoStartOrStop(true);
		CameraManager.getInstance().startVideoRecord(true, recordStartTime);
		ui.showRecordUi();
		MainHandler.get().postDelayed(new Runnable() {
			@Override
			public void run() {
				recording = false;
			}
		}, 500);
		// The preference is read as whole minutes: "5" gives 5 * 1000 * 60 = 300,000 ms before the
		// automatic stop. A value that does not parse schedules no stop, so recording continues
		// until the user ends it.
		try {
			int recordMinute = Integer.parseInt(CameraPreferences.getInstance().getTimeLapseDuration());
			MainHandler.get().postDelayed(stopRecordRunnable, recordMinute * 1000 * 60);
		} catch (NumberFormatException ignore) {
		}
	}

	@Override
	public void switchCamera() {
		if (ui.getCameraView().isStop()) {
			return;
		}

		String cameraId = CameraManager.getInstance().getNextCameraId();
		Size size = CameraPreferences.getInstance().getVideoSize(cameraId);
		if (size == null) {
			return;
		}
		if (!CameraManager.getInstance().isVideoRecording()) {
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
		}
	}

	@Override
	public void onSettingChanged(SettingChangedValues settingChanged) {
		// A video size change only updates the icon and layout ratio, falling back to the first
		// supported video size. The preview itself is resized only when resolutionChanged is set,
		// through applyResolution.
		if (settingChanged.videoSizeChanged) {
			String cameraId = CameraManager.getInstance().getCameraId();
			CameraPreferences appSettings = CameraPreferences.getInstance();
			Size resolutionSize = appSettings.getVideoSize(cameraId);
			List<Size> videoSizeList = CameraManager.getInstance().getCameraParams().getVideoSizes();
			if (!videoSizeList.contains(resolutionSize)) {
				resolutionSize = videoSizeList.get(0);
			}
			ui.setupResolutionBtnIcon(resolutionSize);
			float ratio = (float) resolutionSize.getWidth() / resolutionSize.getHeight();
			ui.setupResolution(ratio);
		}

		if (settingChanged.gridLineChanged) {
			ui.updateGridLine();
		}

		if (settingChanged.faceDetectChanged) {
			ui.onFaceDetect(null);
		}

		// Re-applies the last known orientation so the new mirror flag is used at once.
		if (settingChanged.straightenChanged) {
			this.mirrored = CameraPreferences.getInstance().isStraightenEnabled();
			int orientation = activity.getLastOrientation();
			ui.onOrientationChanged(orientation, mirrored, false);
		}
		if (settingChanged.resolutionChanged) {
			Size resolutionSize = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCameraId());
			List<Size> videoSizeList = CameraManager.getInstance().getCameraParams().getVideoSizes();
			if (!videoSizeList.contains(resolutionSize)) {
				resolutionSize = videoSizeList.get(0);
			}
			applyResolution(resolutionSize);
		}
		if (settingChanged.timeLapseChanged) {
			ui.updateTimeLapse();
		}
		if (settingChanged.languageChanged) {
			ui.onLanguageChanged();
		}

	}

	@Override
	public void onCameraOpened(String cameraId) {
		// The saved torch state is applied only when the torch button is shown. Exposure setup is
		// posted to the UI thread after the view initialises the camera.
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

	}

	@Override
	public void onPreResume() {
		// Marks the controller as not running before the view opens the camera.
		CameraController.getInstance().setRunning(false);
		ui.getCameraView().openCamera();
	}

}
