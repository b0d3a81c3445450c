/*
 * Runs video mode for the camera screen. It is the ModuleUI the activity calls, the CameraListener
 * the camera view reports to and the overlay's listener, and VideoUI holds its views. A shutter or
 * volume-key press goes through onShutterClick, which stops a running recording, starts the timer
 * countdown or calls startRecording; the countdown ends in onCountDownFinished or
 * onCountDownCancelled, and both of these also start recording. stopRecording reads the duration
 * from the UI and stops the camera's recorder. When a path comes back, it stores the file through
 * PhotoSaver with the current video size and shows its thumbnail. Pause, close and the back key
 * stop a running recording first.
 */
package com.prisario.camerapro.module.video;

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

import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.CameraStorage;
import app.camera.PhotoSaver;
import app.camera.SoundPlayer;

import java.nio.IntBuffer;
import java.util.List;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraCallback;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;

import filter.CameraFilter;
import layout.ViewLayoutInfo;

/**
 * Video mode: the shutter starts and stops a recording at the saved video size (after the timer's
 * countdown when one is set); the file is added to the media library and shown on the gallery
 * button. Built like TimeLapseModule, without the frame interval and auto-stop.
 */
public class VideoModule implements ModuleUI, CameraListener, CameraOverlayView.OverlayListener {

	private final CameraActivity activity;
	private final VideoUI ui;
	/**
	 * Wall-clock time of the last accepted shutter press; presses within 500 ms of it are dropped.
	 */
	private long lastToggleTime;
	/**
	 * Start time handed to the camera when recording begins, and stored with the file by
	 * stopRecording.
	 */
	private long recordStartTime;
	/** True for 500 ms after a start, so a quick second press cannot stop the new recording. */
	private boolean starting;
	/**
	 * Mirror flag passed to the UI on orientation changes; it is read from the straighten setting
	 * at construction and read again whenever that setting changes.
	 */
	private boolean mirrored;

	public VideoModule(final CameraActivity activity, ViewGroup container) {
		this.activity = activity;
		mirrored = CameraPreferences.getInstance().isStraightenEnabled();
		ui = new VideoUI(activity, this, container);
		// Only the focus result is moved onto the UI thread here; face events reach the UI on
		// whichever thread delivers them.
		CameraManager.getInstance().setCameraCallback(new CameraCallback() {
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
		});
	}

	/** The saved video size of the camera in use, or its first supported size. */
	private Size currentVideoSize() {
		Size size = CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getCameraId());
		List<Size> sizes = CameraManager.getInstance().getCameraParams().getVideoSizes();
		// A saved size that is missing or not among the supported sizes is replaced by the first
		// supported one; if no sizes are reported, the saved size is returned as it is, possibly
		// null.
		if (sizes != null && !sizes.isEmpty() && (size == null || !sizes.contains(size))) {
			size = sizes.get(0);
		}
		return size;
	}

	public boolean isRecording() {
		return CameraManager.getInstance().isVideoRecording();
	}

	@Override
	public void onShutterClick() {
		// Presses within 500 ms of the last one are ignored.
		if (Math.abs(lastToggleTime - System.currentTimeMillis()) < 500) {
			return;
		}
		// Only starting is blocked; a press that stops a recording is never refused here. The
		// threshold is 2000 * 25000 = 50,000,000 in whatever unit getAvailableStorageSpace
		// returns.
		if (!isRecording() && CameraStorage.getAvailableStorageSpace() <= 2000 * 25000) {
			ToastUtil.show(activity, R.string.camera_not_enough_space_for_video);
			return;
		}
		ui.dismissPopup();
		lastToggleTime = System.currentTimeMillis();
		// starting also covers recordings begun by the countdown or by touch-to-shoot, which do
		// not update lastToggleTime.
		if (starting) {
			return;
		}
		// A press during the countdown cancels it and starts at once.
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		} else {
			if (isRecording()) {
				stopRecording();
				return;
			}
			// The timer value is used as the countdown length; 0 or less records at once.
			int countdown = CameraPreferences.getInstance().getCameraTimer();
			if (countdown > 0) {
				ui.startCountDown(countdown);
				return;
			}
		}
		startRecording();
	}

	/** Touch-to-shoot tapped during the countdown (already cancelled): record at once. */
	public void onCountDownCancelled() {
		if (!isRecording()) {
			startRecording();
		}
	}

	public void startRecording() {
		// Cleared by the task posted below 500 ms later, or earlier by stopRecording.
		starting = true;
		recordStartTime = System.currentTimeMillis();
		SoundPlayer.getInstance().playVideoStartOrStop(true);
		CameraManager.getInstance().startVideoRecord(false, recordStartTime);
		ui.showRecordUi();
		MainHandler.get().postDelayed(new Runnable() {
			@Override
			public void run() {
				starting = false;
			}
		}, 500);
	}

	public void stopRecording() {
		SoundPlayer.getInstance().playVideoStartOrStop(false);
		// The duration is read while the record UI is still shown.
		long duration = ui.getVideoRecorderDuration();
		ui.hideRecordUi();
		// A null path ends here, so nothing is added to the media library and the thumbnail stays
		// as it was.
		String path = CameraManager.getInstance().stopVideoRecord(false);
		starting = false;
		if (path == null) {
			return;
		}
		Size size = currentVideoSize();
		// Width and height fall back to 0 when currentVideoSize finds none; the size is read at
		// stop time.
		PhotoSaver.insertImage(activity, path, 3, size == null ? 0 : size.getWidth(), size == null ? 0 : size.getHeight(),
			duration, recordStartTime, 0);
		activity.loadThumb(path);
	}

	@Override
	public void onCountDownStart() {
	}

	@Override
	public void onCountDownFinished() {
		// The countdown UI is cleared before recording starts.
		ui.cancelCountDown();
		startRecording();
	}

	@Override
	public void onCameraOpened(String cameraId) {
		// The torch state is stored per camera id, so it is reapplied after a switch.
		if (ui.isTorchBtnShown()) {
			CameraManager.getInstance().setFlashMode(CameraPreferences.getInstance().getTorchState(cameraId), true);
		}
		// initCamera runs on whichever thread delivers onCameraOpened; only setUpExposure is moved
		// onto the UI thread.
		ui.getCameraView().initCamera();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.setUpExposure();
			}
		});
	}

	@Override
	public void onSlideZoom(float zoom) {
		float ratio = CameraManager.getInstance().setZoom(zoom);
		// Maps the zoom ratio onto 0..100 of the seek bar: with a maximum of 8x, a ratio of 4.5
		// gives (3.5 / 7) * 100 = 50. The button shows the ratio rounded to one decimal, so 4.46
		// becomes "4.5x".
		int progress = (int) (((ratio - 1) / (CameraManager.getInstance().getCameraParams().getMaxZoom() - 1)) * 100);
		ui.zoomSeekBar.setProgress(progress);
		ui.mZoomBtn.setText(Math.round(ratio * 10f) / 10f + "x");
	}

	@Override
	public void onShutterDragEnd() {
		// Hands 2500 ms to the seek bar's delayed callbacks, which onShutterDragStart removes
		// again.
		ui.zoomSeekBar.postCallbacks(2500L);
		boolean running = isRecording();
		// Without a recording, the side buttons come back with the filter button hidden. During a
		// recording only the pause/resume button is shown again, and only on Android N and later
		// when it exists.
		if (!running) {
			activity.getGalleryBtn().setVisibility(View.VISIBLE);
			activity.getSettingBtn().setVisibility(View.VISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
			activity.setFilterBtnVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ui.mResumePauseBtn != null) {
			ui.mResumePauseBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onShutterDragStart() {
		ui.zoomSeekBar.removeCallbacks();
		ui.zoomSeekBar.setVisibility(View.VISIBLE);
		ui.mExposureWrap.setVisibility(View.INVISIBLE);
		boolean running = isRecording();
		if (!running) {
			activity.getGalleryBtn().setVisibility(View.INVISIBLE);
			activity.setFilterBtnVisibility(View.INVISIBLE);
			activity.getSettingBtn().setVisibility(View.INVISIBLE);
			activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ui.mResumePauseBtn != null) {
			ui.mResumePauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void close() {
		// The order matters: a running recording is stopped while the camera is still open, then
		// the camera is closed, then the recorder is released.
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
		// Video mode always uses the original, unfiltered filter.
		return activity.getCameraFilterFactory().getOriginalFilter();
	}

	@Override
	public ViewLayoutInfo getCaptureInfo() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ui.getCameraView().getLayoutParams();
		// Describes the camera view's current layout by its top margin, gravity, height and width.
		return new ViewLayoutInfo(lp.topMargin, lp.gravity, lp.height, lp.width);
	}

	@Override
	public void onVolumeKeyClick() {
		onShutterClick();
	}

	@Override
	public void enterSleepMode() {
		// Sleep mode is entered only when no recording is running.
		if (!isRecording()) {
			AndroidUtil.start(activity, SleepActivity.class);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onPostResume() {
		ui.mZoomBtn.setText("1.0x");
	}

	@Override
	public void onSettingChanged(SettingChangedValues changed) {
		// A video-size change only updates the resolution icon. A preview-ratio change also lays
		// the preview out again and stops the preview before setting the new size.
		if (changed.videoSizeChanged || changed.resolutionChanged) {
			Size size = currentVideoSize();
			if (size != null) {
				ui.setupResolutionBtnIcon(size);
				if (changed.resolutionChanged) {
					ui.setupResolution((float) size.getWidth() / size.getHeight());
					CameraManager.getInstance().stopPreview();
					CameraManager.getInstance().setPreviewSize(size.getWidth(), size.getHeight(), 0, 0);
				}
			}
		}
		if (changed.gridLineChanged) {
			ui.updateGridLine();
		}
		if (changed.faceDetectChanged) {
			ui.onFaceDetect(null);
		}
		if (changed.straightenChanged) {
			mirrored = CameraPreferences.getInstance().isStraightenEnabled();
			// The last known orientation is applied again at once with the new mirror flag.
			ui.onOrientationChanged(activity.getLastOrientation(), mirrored, false);
		}
		if (changed.languageChanged) {
			ui.onLanguageChanged();
		}
	}

	@Override
	public void switchCamera() {
		// Nothing is switched while the camera view is stopped or a recording is running.
		if (ui.getCameraView().isStop() || isRecording()) {
			return;
		}
		// Without a saved video size for the other camera nothing is switched.
		if (CameraPreferences.getInstance().getVideoSize(CameraManager.getInstance().getNextCameraId()) == null) {
			return;
		}
		// The switch runs on a background thread, and the controls are rebuilt for the new camera
		// id on the UI thread afterwards.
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

	@Override
	public void onPause() {
		// A pending countdown is cancelled first, so it cannot start a recording after the pause.
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		}
		if (isRecording()) {
			stopRecording();
		}
	}

	@Override
	public void onPreResume() {
		CameraController.getInstance().setRunning(false);
		ui.getCameraView().openCamera();
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed by the first of these that applies: an open popup, a running countdown,
		// a recording. Otherwise false leaves the key to the activity.
		if (ui.dismissPopup()) {
			return true;
		}
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
			return true;
		}
		if (isRecording()) {
			stopRecording();
			return true;
		}
		return false;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			// With no known orientation, mirroring is not applied.
			ui.onOrientationChanged(orientation, false, false);
		} else {
			ui.onOrientationChanged(orientation, mirrored, false);
		}
	}

	@Override
	public void onTouchDown() {
	}

	@Override
	public void onLevelChanged(float pitch, float roll) {
		ui.updateLevelSpirit(pitch, roll);
	}

	@Override
	public void uiRotate(int angle, boolean animate) {
		ui.uiRotate(angle, animate);
	}

	@Override
	public void prepareClose(final Runnable runnable) {
		final PhotoCameraView cameraView = ui.getCameraView();
		// Captures the current preview into a bitmap for the blurred transition, then hides the
		// camera view by setting its alpha to 0 and runs the given task on the UI thread. The task
		// runs only once takeShot calls back.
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
						if (runnable != null) {
							runnable.run();
						}
					}
				});
			}
		});
	}
}
