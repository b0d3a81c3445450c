/*
 * Runs a panorama capture mode. It opens the default camera on a background executor, picks a 4:3
 * preview size no larger than 960x720, and draws camera frames through a PanoRenderer onto the
 * UI's texture. Shutter clicks move between idle and capturing. While capturing, the PanoCapture
 * callback turns angle ratios into degrees that drive the progress bar, and ends the capture past
 * 160 degrees. Ending a capture reads the stitched NV21 frame on a worker thread, shows it as a
 * JPEG, then reads it again to save it with EXIF tags; results return to the main thread as
 * uiHandler messages.
 */
package com.prisario.camerapro.module.pano;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SleepActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.views.PanoProgressBar;
import com.prisario.camerapro.views.ToastUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionUtil;

import layout.ViewLayoutInfo;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.CameraStorage;
import app.camera.FileNameFormatter;
import app.camera.LocationPermissionHelper;
import app.camera.PhotoSaver;
import app.camera.SoundPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import media.hd.photo.selfie.camera.R;

import exif.ExifInfo;
import exif.ExifTag;

import filter.CameraFilter;

import storage.StorageHelper;

import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

/**
 * Receives module lifecycle and input callbacks from the camera activity, and frame-available
 * events from the renderer's input texture.
 */
public class WideAnglePanoramaController implements ModuleListener,
	SurfaceTexture.OnFrameAvailableListener, ModuleUI {

	private PanoRenderer renderer;
	/**
	 * Guards renderer and previewTexture, which frame drawing, setupRenderer, startCameraPreview
	 * and onPostPause all read or replace.
	 */
	private Object rendererLock = new Object();
	/**
	 * Preview view size in pixels, taken from the TextureView or from onLayoutChanged;
	 * setupRenderer does nothing while either is zero.
	 */
	private int previewWidth;
	private int previewHeight;
	/**
	 * Set in onPause and cleared in onPreResume; preview start, dialogs and texture release all
	 * check it.
	 */
	private boolean paused;
	/**
	 * True once prepareTexture has sized the PanoCapture buffer; releasePreview closes the
	 * PanoCapture preview only while it is set.
	 */
	private boolean texturePrepared;

	/**
	 * Millisecond time taken in startPanorama; it names the saved file and fills the EXIF date.
	 */
	private long captureStartTime;

	private PowerManager.WakeLock wakeLock;
	private boolean mirrored;
	/**
	 * STATE_IDLE or STATE_CAPTURING; it decides what each frame draws and what a shutter click or
	 * back press does.
	 */
	private int captureState;
	private WideAnglePanoramaUI panoUI;
	private CameraActivity activity;
	/**
	 * Camera view angles in degrees, set by updateCaptureSize; they scale the ratios PanoCapture
	 * reports into degrees of sweep.
	 */
	private float horizontalAngle;
	private float verticalAngle;
	/**
	 * Smoothed device orientation plus display rotation, computed in onOrientationChanged.
	 */
	private int orientation;
	/**
	 * Last rounded device orientation; startPanorama copies it into startOrientation.
	 */
	private int smoothedOrientation;
	private View container;
	private Runnable frameAvailableRunnable;
	private int startOrientation;
	private AsyncTask<Void, Void, Void> saveTask;

	private SurfaceTexture previewTexture;
	private int rotationOffset;
	/**
	 * STITCH_RUNNING after startCameraPreview hands the texture to the camera; stopCameraPreview
	 * asks the camera to stop only while it is not STITCH_STOPPED.
	 */
	private int stitchState;
	private String preparingMessage;
	private String titleMessage;
	private String failedMessage;
	private Handler uiHandler;
	/**
	 * Passed to getSavingProgress on every poll and reset at the start of each panorama.
	 */
	private boolean stopRequested;
	private final static int STATE_IDLE = 0;
	private final static int STATE_CAPTURING = 1;
	private static final int MSG_FINISH_AND_SHOW_RESULT = 1;

	private static final int MSG_RESET_TO_PREVIEW = 5;
	/**
	 * True from runInBackground until clearBusy runs on the main thread; it blocks the shutter,
	 * makes onBackPressed consume the key, and keeps the progress poll loop running.
	 */
	private boolean processing;
	private static final int MSG_OUT_OF_STORAGE = 3;
	private static final int MSG_LOW_MEMORY = 4;
	private static final int MSG_STITCH_FAILED = 2;
	private static final int MSG_SAVE_DONE = 6;
	/**
	 * The progress poller waits on this lock for up to 50 ms per round; requestStop notifies it so
	 * the next poll happens at once with stopRequested set.
	 */
	private Object progressLock = new Object();
	private static final int STITCH_RUNNING = 1;
	/**
	 * Set after setupRenderer builds a renderer; resumePreview will not start the camera preview
	 * before then.
	 */
	private boolean previewReady;
	/**
	 * Set once the camera has opened; onCameraReady builds the renderer only while it is set, and
	 * releaseCamera clears it.
	 */
	private boolean previewRequested;
	/**
	 * Volatile because the executor thread sets it and the camera callback and releaseCamera clear
	 * it.
	 */
	private volatile boolean initializing = false;
	/**
	 * Chosen preview size in pixels; both are zero when no camera size passes the filter in
	 * updateCaptureSize.
	 */
	private int captureWidth;
	private int captureHeight;
	private PanoCapture cameraController;
	private static final int STITCH_STOPPED = 0;

	private final Runnable cameraStartRunnable = new Runnable() {
		// Every instance compares as the same task.
		@Override
		public boolean equals(Object o) {
			return o != null && o.getClass() == getClass() && hashCode() == o.hashCode();
		}

		@Override
		public int hashCode() {
			return 1;
		}

		@Override
		public void run() {
			// The initializing flag stops a second open while one is still in flight; onCameraOpened and
			// releaseCamera clear it.
			if (initializing
				|| CameraManager.getInstance().isBusy()) {
				return;
			}
			initializing = true;
			CameraManager.getInstance().open(null, new CameraListener() {
				@Override
				public void onCameraOpened(String cameraId) {
					initializing = false;
					// The size is picked again now that the opened camera's parameters are
					// available; a zero size means nothing fits, so the UI is left untouched.
					updateCaptureSize();
					if (captureWidth <= 0 || captureHeight <= 0) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						public void run() {
							previewRequested = true;
							panoUI.dismissAllDialogs();
							panoUI.dismissAllDialogs();
							panoUI.changeCameraSwitchBtnVisibility(View.GONE);
							// prepareTexture itself does nothing while paused or processing, so in
							// those cases only the renderer is rebuilt.
							if (processing || !cameraController.isPrepared()) {
								prepareTexture();
								TextureView texture = panoUI.getTextureView();
								// The size comes from the TextureView's current layout instead of
								// waiting for onLayoutChanged.
								previewWidth = texture.getWidth();
								previewHeight = texture.getHeight();
								setupRenderer();
							}
							keepScreenOnDelayed();
						}

					});
				}
			});
		}
	};

	public WideAnglePanoramaController(CameraActivity activity, ViewGroup parent) {
		this.activity = activity;
		container = parent;
		captureState = STATE_IDLE;
		// The UI gets this controller as its listener, so its shutter and stop events come back
		// here.
		panoUI = new WideAnglePanoramaUI(activity, this, parent);
		panoUI.setCaptureProgressOnDirectionChangeListener(new PanoProgressBar.DirectionChangeListener() {

			@Override
			public void onDirectionChanged(int direction) {
				// Direction changes are shown only during a capture; while idle they are ignored.
				if (captureState == STATE_CAPTURING) {
					panoUI.showDirectionIndicators(direction);
				}
			}
		});
		// Runs on the UI thread for each camera frame. When the container is hidden, the frame
		// only shows the renderer and makes the container visible. Later frames draw the preview
		// while idle, or draw the capture view and call finishCapture while capturing.
		frameAvailableRunnable = new Runnable() {
			public void run() {
				if (paused) {
					return;
				}
				PanoRenderer r;
				// The reference is copied under the lock so the null check and the drawing calls
				// use the same renderer object.
				synchronized (rendererLock) {
					if (renderer == null) {
						return;
					}
					r = renderer;
				}
				if (container.getVisibility() != View.VISIBLE) {
					r.show();
					container.setVisibility(View.VISIBLE);
				} else if (captureState == STATE_IDLE) {
					r.drawPreview();
				} else {
					r.drawCapture();
					cameraController.finishCapture();
				}
			}
		};
		// A partial wake lock keeps the CPU running while the screen may turn off. It is held only
		// around readFrame in startSaving.
		wakeLock = ((PowerManager) (activity).getSystemService(Context.POWER_SERVICE)).newWakeLock(
			PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
		cameraController = PanoCapture.create();

		Resources appRes = activity.getResources();
		preparingMessage = appRes.getString(R.string.pano_dialog_prepare_preview);
		titleMessage = appRes.getString(R.string.pano_dialog_title);
		failedMessage = appRes.getString(R.string.pano_dialog_panorama_failed);
		// Runs on the main looper, so worker threads report here. Every case except
		// MSG_RESET_TO_PREVIEW and MSG_LOW_MEMORY calls clearBusy first, so processing is false
		// before the preview resumes.
		uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_FINISH_AND_SHOW_RESULT: {
						clearBusy();
						Bitmap bitmap = (Bitmap) msg.obj;
						showResult(bitmap);
						// startSaving sets processing to true again through runInBackground, right
						// after clearBusy cleared it.
						startSaving();
						break;
					}

					case MSG_STITCH_FAILED: {
						clearBusy();
						if (!paused) {
							// While visible, the preview resumes only when the dialog runs its
							// callback; when paused it resumes at once.
							panoUI.showAlertDialog(titleMessage, failedMessage, new Runnable() {

								public void run() {
									resumePreview();
								}
							});
						} else {
							resumePreview();
						}
						// This takes effect only when paused, because releasePreview checks paused
						// and processing.
						releasePreview();
						break;
					}

					// A finished save and a missing frame both just return to the preview.
					case MSG_SAVE_DONE:
					case MSG_OUT_OF_STORAGE: {
						clearBusy();
						resumePreview();
						releasePreview();
						break;
					}

					case MSG_RESET_TO_PREVIEW: {
						resumePreview();
						break;
					}

					// Sent two minutes after keepScreenOnDelayed; dropping the keep-screen-on flag
					// lets the screen sleep after an idle period.
					case MSG_LOW_MEMORY: {
						activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						break;
					}
				}
			}
		};
	}

	private void stopCameraPreview() {
		// Calls CameraManager.stopPreview only when a preview was started, but always marks the
		// state stopped.
		if (stitchState != STITCH_STOPPED) {
			CameraManager.getInstance().stopPreview();
		}
		stitchState = STITCH_STOPPED;
	}

	/**
	 * With cancel true, this only resets the capture state and the UI. Otherwise, unless a job is
	 * already running, a new thread reads the stitched frame and posts MSG_FINISH_AND_SHOW_RESULT
	 * with the decoded bitmap. A null or invalid frame posts MSG_OUT_OF_STORAGE. Both paths
	 * restart the two-minute screen timeout.
	 */
	private void stopCapture(boolean cancel) {
		captureState = STATE_IDLE;
		panoUI.onStopCapture();
		cameraController.setCallback(null);
		if (!cancel && !processing) {
			panoUI.showWaitingDialog(preparingMessage);
			Thread t = new Thread() {
				public void run() {
					JpegFrame data = readFrame(false);
					if (data != null && data.valid) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data.data, 0, data.data.length);
						uiHandler.sendMessage(uiHandler.obtainMessage(MSG_FINISH_AND_SHOW_RESULT, bitmap));
					} else {
						uiHandler.sendMessage(uiHandler.obtainMessage(MSG_OUT_OF_STORAGE));
					}
				}
			};
			// runInBackground sets processing before the thread starts, so the shutter and back
			// key see the module as busy at once.
			runInBackground(t);
		}
		keepScreenOnDelayed();
	}

	/**
	 * Does nothing for a null location; otherwise it writes latitude, longitude and the location
	 * provider's name.
	 */
	private static void addGpsTags(Location loc, ExifInfo exif) {
		if (loc == null) {
			return;
		}

		exif.setGpsLatLng(loc.getLatitude(), loc.getLongitude());
		exif.addTag(exif.createTag(ExifInfo.TAG_GPS_PROCESSING, loc.getProvider()));
	}

	private void requestStop() {
		stopRequested = true;
		synchronized (progressLock) {
			progressLock.notify();
		}
	}

	/**
	 * While a background job runs, the texture is kept so the job can finish; the message handlers
	 * call this again after clearBusy.
	 */
	private void releasePreview() {
		if (paused && !processing) {
			if (texturePrepared) {
				cameraController.closePreview();
				texturePrepared = false;
			}
		}
	}

	/**
	 * Returns early when the preview size is zero, there is no surface texture, or the camera is
	 * busy. Otherwise it stops the camera preview and releases the old renderer before building a
	 * new one. The new renderer's input texture is sized to the capture size, and threads waiting
	 * on rendererLock are woken.
	 */
	private void setupRenderer() {
		if (previewWidth == 0 || previewHeight == 0
			|| panoUI.getSurfaceTexture() == null
			|| CameraManager.getInstance().isBusy()) {
			return;
		}
		stopCameraPreview();
		synchronized (rendererLock) {
			if (renderer != null) {
				renderer.release();
			}
			renderer = null;
		}
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		panoUI.flipPreviewIfNeeded();
		PanoRenderer r = new PanoRenderer(panoUI.getSurfaceTexture(), previewWidth, previewHeight, landscape);
		synchronized (rendererLock) {
			renderer = r;
			previewTexture = renderer.getInputSurface();
			previewTexture.setDefaultBufferSize(captureWidth, captureHeight);
			// The UI is reset only when no job or save task is active, so a result on screen is
			// not replaced.
			if (!paused && !processing && saveTask == null) {
				uiHandler.sendEmptyMessage(MSG_RESET_TO_PREVIEW);
			}
			rendererLock.notifyAll();
		}
		previewReady = true;
		// Restarts the camera preview on the new input texture when the other resumePreview
		// conditions hold.
		resumePreview();
	}

	/**
	 * Example: startOrientation 270 with rotationOffset 90 gives (270 - 90 + 360) % 360 = 180 when
	 * mirrored, or (270 + 90) % 360 = 0 otherwise; the added 360 keeps the mirrored result from
	 * going negative.
	 */
	private int getCaptureOrientation() {
		if (mirrored) {
			return (startOrientation - rotationOffset + 360) % 360;
		} else {
			return (startOrientation + rotationOffset) % 360;
		}
	}

	/**
	 * Skipped while paused or processing. The PanoCapture buffer gets height first and width
	 * second, while the TextureView gets width then height.
	 */
	private void prepareTexture() {
		if (!paused && !processing) {
			cameraController.setBufferSize(captureHeight, captureWidth);
			texturePrepared = true;
			panoUI.setTextureViewSize(captureWidth, captureHeight);
		}
	}

	/**
	 * Cancels any pending timeout, so the screen stays on for the whole capture.
	 */
	private void keepScreenOn() {
		uiHandler.removeMessages(MSG_LOW_MEMORY);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void keepScreenOnDelayed() {
		uiHandler.removeMessages(MSG_LOW_MEMORY);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 2 * 60 * 1000 = 120000 ms before MSG_LOW_MEMORY clears the flag.
		uiHandler.sendEmptyMessageDelayed(MSG_LOW_MEMORY, 2 * 60 * 1000);
	}

	private void clearBusy() {
		processing = false;
		panoUI.dismissAllDialogs();
	}

	/**
	 * Picks the size from the current camera parameters first, then opens the camera on the
	 * executor; it returns true without waiting for the open.
	 */
	private boolean openCamera() {
		updateCaptureSize();
		BackgroundExecutor.executeSingle(cameraStartRunnable);
		return true;
	}

	private void releaseCamera() {
		CameraManager.getInstance().closeCamera();
		stitchState = STITCH_STOPPED;
		previewRequested = false;
		// Clearing this lets a later cameraStartRunnable open the camera even if the previous open
		// never reported back.
		initializing = false;
	}

	private void resetToPreview() {
		captureState = STATE_IDLE;
		panoUI.reset();
		panoUI.showPreviewUI();
		cameraController.clear();
	}

	private void clearKeepScreenOn() {
		uiHandler.removeMessages(MSG_LOW_MEMORY);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The UI is always reset. The camera preview restarts only when the texture is prepared, a
	 * surface exists, a renderer has been built and the module is not paused.
	 */
	private void resumePreview() {
		resetToPreview();
		if (texturePrepared && panoUI.getSurfaceTexture() != null && previewReady && !paused) {
			startCameraPreview();
		}
	}

	private void runInBackground(Thread t) {
		processing = true;
		t.start();
	}

	/**
	 * Runs on the save thread. Null data is ignored. When free storage is not larger than the
	 * JPEG, a toast is posted to the UI thread and nothing is written.
	 */
	private void saveImage(byte[] jpegData, int width, int height, int orientation) {
		if (jpegData == null) {
			return;
		}
		if (CameraStorage.getAvailableStorageSpace() <= jpegData.length) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					ToastUtil.show(activity, R.string.failed_to_save_photo);
				}
			});
			return;
		}
		Location loc = LocationPermissionHelper.getInstance().getLocation();
		String title = FileNameFormatter.formatName(FileNameFormatter.pattern, captureStartTime);
		String path = title.concat(".jpg");
		ExifInfo exifInfo = new ExifInfo();
		// If building the EXIF data throws IOException, the photo is still saved, with whatever
		// tags exifInfo already holds.
		try {
			exifInfo.setJpeg(jpegData);
			exifInfo.setTimestamp(captureStartTime);
			exifInfo.setDateTimeTag(ExifInfo.TAG_DATE_TIME,
				captureStartTime, TimeZone.getDefault());
			exifInfo.addTag(exifInfo.createTag(ExifInfo.TAG_ORIENTATION,
				ExifInfo.orientationValue(orientation)));
			addGpsTags(loc, exifInfo);
			ExifTag modelTag = exifInfo.createTag(ExifInfo.TAG_MODEL, Build.MODEL);
			ExifTag makeTag = exifInfo.createTag(ExifInfo.TAG_MAKE, Build.MANUFACTURER);
			// A tag is added only when createTag returns one.
			if (modelTag != null) {
				exifInfo.addTag(modelTag);
			}
			if (makeTag != null) {
				exifInfo.addTag(makeTag);
			}
			path = savePhoto(jpegData, exifInfo, path);
		} catch (IOException e) {
			path = savePhoto(jpegData, exifInfo, path);
		}
		// The stored image is registered through PhotoSaver, and the activity loads its thumbnail
		// from the returned path.
		PhotoSaver.insertImage(activity, path, 1, width, height, 0L, captureStartTime, orientation);
		activity.loadThumb(path);
	}

	/**
	 * Without the CAMERA permission, this requests it with request code 2 and returns false,
	 * leaving the camera closed.
	 */
	private boolean checkPermissionAndOpenCamera() {
		boolean hasPermission = PermissionUtil.hasPermissions(activity, Manifest.permission.CAMERA);
		if (!hasPermission) {
			String[] permissions = new String[] { Manifest.permission.CAMERA };
			ActivityCompat.requestPermissions(activity, permissions, 2);
			return false;
		}

		return openCamera();
	}

	/**
	 * Keeps only preview sizes no larger than 960x720 whose width/height ratio equals 1024/768 as
	 * a float. For example, 800x600 is kept, 1280x960 is too large, and 720x480 has the wrong
	 * ratio.
	 */
	private void updateCaptureSize() {
		Size[] availableSizes = CameraManager.getInstance().getCameraParams().getPreviewSizes();
		List<Size> sizes = new ArrayList<>();
		for (Size size : availableSizes) {
			if (size.getWidth() > 960 || size.getHeight() > 720) {
				continue;
			}
			float ratio = (float) size.getWidth() / size.getHeight();
			if (ratio != (1024f / 768)) {
				continue;
			}
			sizes.add(size);
		}
		// Largest by width + height, so 960x720 (1680) beats 640x480 (1120). If no size passes the
		// filter, the capture size is cleared to zero.
		if (sizes.isEmpty()) {
			captureWidth = 0;
			captureHeight = 0;
			return;
		}
		Size optimalSize = Collections.max(sizes, new Comparator<Size>() {
			public int compare(Size one, Size two) {
				return one.getHeight() + one.getWidth() - two.getHeight() - two.getWidth();
			}
		});
		captureWidth = optimalSize.getWidth();
		captureHeight = optimalSize.getHeight();
		PointF viewAngles = CameraManager.getInstance().getViewAngles();
		// The view angles are converted from radians to degrees.
		horizontalAngle = (float) Math.toDegrees(viewAngles.x);
		verticalAngle = (float) Math.toDegrees(viewAngles.y);
	}

	private void showResult(Bitmap result) {
		panoUI.showFinalMosaic(result, getCaptureOrientation());
	}

	/**
	 * Does nothing while the camera is busy, when there is no surface texture, or before a
	 * renderer input texture exists. Under the lock, it registers this controller as the frame
	 * listener and hands the texture to the camera at the capture size.
	 */
	private void startCameraPreview() {
		if (CameraManager.getInstance().isBusy()) {
			return;
		}
		if (panoUI.getSurfaceTexture() == null) {
			return;
		}

		synchronized (rendererLock) {
			if (previewTexture == null) {
				return;
			}
			if (stitchState != STITCH_STOPPED) {
				stopCameraPreview();
			}
			previewTexture.setOnFrameAvailableListener(this);
			CameraManager.getInstance().setPreviewTexture(previewTexture, captureWidth, captureHeight);
		}
		stitchState = STITCH_RUNNING;
	}

	/* panoramic photo */
	public void startPanorama() {
		stopRequested = false;
		captureStartTime = System.currentTimeMillis();
		captureState = STATE_CAPTURING;
		panoUI.onStartCapture();
		PanoCapture.Callback callback = new PanoCapture.Callback() {
			public void onProgress(boolean arrowsHidden, float angleX,
				float angleY, float tailRatioX, float tailRatioY) {
				// Example: with a 60 degree horizontal angle, a tailRatioX of 2.7 gives 162
				// degrees, which reaches the 160 limit and stops the capture.
				float tailProgressX = tailRatioX * horizontalAngle;
				float tailProgressY = tailRatioY * verticalAngle;
				if (arrowsHidden || Math.abs(tailProgressX) >= 160f
					|| Math.abs(tailProgressY) >= 160f) {
					// A report with arrowsHidden set also ends the capture and starts stitching.
					stopCapture(false);
				} else {
					float panX = angleX * horizontalAngle;
					float panY = angleY * verticalAngle;
					panoUI.updateCaptureProgress(panX, panY, tailProgressX,
						tailProgressY, 2.5f);
				}
			}
		};
		cameraController.setCallback(callback);
		// 160 matches the sweep limit checked in onProgress.
		panoUI.setMaxCaptureProgress(160);
		// The orientation at the start of the sweep fixes the orientation of the saved photo.
		startOrientation = smoothedOrientation;
		keepScreenOn();
		int rotation = CameraManager.getInstance().getOrientation();
		panoUI.setProgressOrientation(rotation);
	}

	/**
	 * The path is the save directory, a separator and the given title, as passed to
	 * CameraStorage.saveData.
	 */
	public String savePhoto(byte[] jpegData, ExifInfo exifData, String title) {
		String path = StorageHelper.getSaveDirectory().concat(File.separator).concat(title);
		CameraStorage.saveData(path, jpegData, exifData);
		return path;
	}

	@Override
	public void onSlideZoom(float zoom) {

	}

	@Override
	public void onShutterDragEnd() {
	}

	@Override
	public void onShutterDragStart() {

	}

	@Override
	public void close() {
		// Makes the camera switch button visible again before the pause steps run.
		panoUI.changeCameraSwitchBtnVisibility(View.VISIBLE);
		onPause();
		onPostPause();
	}

	@Override
	public void onPostPause() {
		// Does nothing while the camera is busy, so a camera operation in progress is not
		// interrupted.
		if (CameraManager.getInstance().isBusy()) {
			return;
		}

		if (captureState == STATE_CAPTURING) {
			// Cancelling discards the sweep without reading a frame.
			stopCapture(true);
			resetToPreview();
		}
		releaseCamera();
		synchronized (rendererLock) {
			previewTexture = null;
			if (renderer != null) {
				renderer.release();
				renderer = null;
			}
		}
		releasePreview();

		// The save task is cancelled with interruption and dropped.
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}

		clearKeepScreenOn();
		System.gc();
	}

	@Override
	public CameraFilter getFilter() {
		return activity.getCameraFilterFactory().getOriginalFilter();
	}

	@Override
	public ViewLayoutInfo getCaptureInfo() {
		return null;
	}

	@Override
	public void onVolumeKeyClick() {

	}

	@Override
	public void enterSleepMode() {
		AndroidUtil.start(activity, SleepActivity.class);
		// Passing zero for both animations starts the sleep screen with no transition.
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * The no-argument constructor marks a failed read (no data, valid false); the three-argument
	 * one marks a JPEG ready to use.
	 */
	private class JpegFrame {

		final public byte[] data;

		final int width;

		final int height;

		final boolean valid;

		public JpegFrame() {
			data = null;
			width = 0;
			height = 0;
			valid = false;
		}

		public JpegFrame(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
			this.valid = true;
		}

	}

	/**
	 * Returns null when acquireFrame gives -2. It returns an invalid frame for -1, null bytes, a
	 * non-positive size or a failed stream close; otherwise it returns the JPEG at quality 100.
	 * stopCapture treats null and invalid the same way, while startSaving maps them to
	 * MSG_OUT_OF_STORAGE and MSG_STITCH_FAILED.
	 */
	public JpegFrame readFrame(boolean skipCpu) {
		int frameCount = cameraController.acquireFrame(skipCpu);
		if (frameCount == -2) {
			return null;
		} else if (frameCount == -1) {
			return new JpegFrame();
		}

		byte[] panoRaw = cameraController.getFrameBytes();
		if (panoRaw == null) {
			return new JpegFrame();
		}
		// The last 8 bytes hold the big-endian width and height of the NV21 image.
		int width = ((panoRaw[panoRaw.length - 8] << 24) + ((panoRaw[panoRaw.length - 7] & 0xFF) << 16)
			+ ((panoRaw[panoRaw.length - 6] & 0xFF) << 8) + ((panoRaw[panoRaw.length - 5] & 0xFF) << 0));
		int height = ((panoRaw[panoRaw.length - 4] << 24) + ((panoRaw[panoRaw.length - 3] & 0xFF) << 16)
			+ ((panoRaw[panoRaw.length - 2] & 0xFF) << 8) + ((panoRaw[panoRaw.length - 1] & 0xFF) << 0));
		// Example: trailing bytes 00 00 03 C0 00 00 02 D0 give width 960 and height 720; a set top
		// bit in the first byte of either value makes it negative, and it is rejected here.
		if (width <= 0 || height <= 0) {
			return new JpegFrame();
		}
		// The whole array, trailing size bytes included, is passed to YuvImage as it is.
		YuvImage yuvImage = new YuvImage(panoRaw, ImageFormat.NV21, width, height, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
		try {
			out.close();
		} catch (Exception ex) {
			return new JpegFrame();
		}
		return new JpegFrame(out.toByteArray(), width, height);
	}

	@Override
	public void onPostResume() {
		// Resets to idle, selects the default camera id, then opens the camera if the permission
		// is granted.
		captureState = STATE_IDLE;
		CameraManager.getInstance().setCameraId(CameraPreferences.DEFAULT_CAMERA_ID);
		checkPermissionAndOpenCamera();
	}

	@Override
	public void onSettingChanged(SettingChangedValues values) {
		// Only a language change matters here; the module name label is set again from resources.
		if (values.languageChanged) {
			TextView textView = activity.getModuleNameTextView();
			textView.setText(R.string.camera_module_panorama);
		}
	}

	@Override
	public void onCameraReady() {
		// The renderer is built only after this controller's camera open has succeeded.
		if (previewRequested) {
			setupRenderer();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLayoutChanged(int left, int top, int right, int bottom) {
		previewWidth = right - left;
		previewHeight = bottom - top;
	}

	@Override
	public void onTouchDown() {
	}

	@Override
	public void switchCamera() {
		// The panorama uses the back camera only; its switch button is hidden.
	}

	@Override
	public void onPreResume() {
		// Only clears the paused flag; the camera is opened later, in onPostResume.
		paused = false;
	}

	/**
	 * During a capture, cancels it without stitching and consumes the key; otherwise it consumes
	 * the key only while a background job runs.
	 */
	@Override
	public boolean onBackPressed() {
		if (STATE_CAPTURING == captureState) {
			captureState = STATE_IDLE;
			panoUI.onStopCapture();
			cameraController.setCallback(null);
			resetToPreview();
			return true;
		}
		return processing;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// The callback can arrive off the UI thread, so drawing is handed to the UI thread through
		// runOnUiThread.
		activity.runOnUiThread(frameAvailableRunnable);
	}

	@Override
	public void onOrientationChanged(int newOri) {
		// Unknown readings are dropped; known ones are rounded against the previous smoothed value
		// before being stored.
		if (newOri == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}
		newOri = PreviewSizeUtil.roundOrientation(newOri, smoothedOrientation);
		smoothedOrientation = newOri;
		int mirrorOri = PreviewSizeUtil.getDisplayRotation(activity);
		mirrorOri %= 360;
		// Example: a rounded orientation of 90 with a display rotation of 90 gives 180.
		newOri += mirrorOri;
		if (orientation != newOri) {
			orientation = newOri;
		}
	}

	@Override
	public void onPause() {
		paused = true;
		// Puts back the camera id saved in preferences, replacing the default id set in
		// onPostResume.
		CameraManager.getInstance().setCameraId(CameraPreferences.getInstance().getCameraId());
	}

	/**
	 * Loops on the executor while processing is true. Each round reads the progress, waits up to
	 * 50 ms or until requestStop notifies, then posts the value to the UI. The loop ends once
	 * clearBusy clears processing; an interrupt is rethrown as a RuntimeException.
	 */
	public void pollSavingProgress() {
		panoUI.resetSavingProgress();
		BackgroundExecutor.execute(new Runnable() {

			public void run() {
				while (processing) {
					final int progress = cameraController.getSavingProgress(true, stopRequested);
					try {
						synchronized (progressLock) {
							progressLock.wait(50);
						}
					} catch (InterruptedException ie) {
						throw new RuntimeException("Panorama reportProgress failed", ie);
					}
					activity.runOnUiThread(new Runnable() {

						public void run() {
							panoUI.updateSavingProgress(progress);
						}
					});
				}
			}
		});
	}

	@Override
	public void onLevelChanged(float rx, float ry) {

	}

	@Override
	public void onStopRequested() {
		// A stop is only forwarded while resumed and after a preview texture exists.
		if (!paused && previewTexture != null) {
			requestStop();
		}
	}

	@Override
	public void onShutterClick() {
		// Ignored while paused, while a job runs, or before a preview texture exists.
		if (paused || processing || previewTexture == null) {
			return;
		}
		switch (captureState) {
			case STATE_IDLE:
				SoundPlayer.getInstance().playVideoStartOrStop(true);
				// From idle the sweep starts; a second click while capturing stops it and starts
				// stitching. Both play the same sound.
				startPanorama();
				break;
			case STATE_CAPTURING:
				SoundPlayer.getInstance().playVideoStartOrStop(true);
				stopCapture(false);
				break;
		}
	}

	@Override
	public void uiRotate(int orientation, boolean animation) {

	}

	@Override
	public void prepareClose(Runnable runnable) {
		final TextureView view = panoUI.getTextureView();
		// Takes a quarter-size snapshot of the preview, for example 270x360 from a 1080x1440 view.
		Bitmap bmbg = view.getBitmap(view.getWidth() / 4, view.getHeight() / 4);
		final Bitmap r_bmbg = bmbg;

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				activity.setBlurBitmap(r_bmbg, panoUI.getPreviewLayoutParams(), false);
			}
		});
		// The view is hidden, and the runnable is posted to its queue so it runs after the current
		// UI work.
		view.setAlpha(0f);
		view.post(runnable);
	}

	/**
	 * Runs on its own thread, holding the wake lock only while reading the frame. A null frame
	 * posts MSG_OUT_OF_STORAGE, an invalid one posts MSG_STITCH_FAILED, and otherwise the image is
	 * saved and MSG_SAVE_DONE is posted.
	 */
	public void startSaving() {
		Thread t = new Thread() {
			public void run() {
				wakeLock.acquire();
				JpegFrame jpegData;
				try {
					jpegData = readFrame(true);
				} finally {
					// Releasing in finally frees the wake lock even if readFrame throws.
					wakeLock.release();
				}
				if (jpegData == null) {
					uiHandler.sendEmptyMessage(MSG_OUT_OF_STORAGE);
					return;
				} else if (!jpegData.valid) {
					uiHandler.sendEmptyMessage(MSG_STITCH_FAILED);
					return;
				}
				int orientation = getCaptureOrientation();
				saveImage(jpegData.data, jpegData.width, jpegData.height, orientation);
				uiHandler.sendMessage(uiHandler.obtainMessage(MSG_SAVE_DONE));
			}
		};
		runInBackground(t);
		// Called after runInBackground has set processing, so the poll loop's condition is true
		// when it starts.
		pollSavingProgress();
	}
}
