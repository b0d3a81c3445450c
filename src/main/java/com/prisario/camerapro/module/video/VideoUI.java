/*
 * Drives the video-mode camera screen: it wires the shared camera and overlay views to the video
 * module, sizes the preview for the chosen video resolution, and switches controls between idle
 * and recording states. Taps, long presses, pinches and the two seek bars lead to focus, exposure
 * and zoom calls on the CameraManager singleton, and the zoom label and bars are kept in step with
 * the values it returns. A resolution change runs setupResolution, which grabs a frame through
 * ShotCallback so the new layout is applied behind a still image and realigned 400 ms later.
 * showRecordUi and hideRecordUi toggle largely the same views in opposite directions.
 */
package com.prisario.camerapro.module.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.VideoTimeView;
import com.prisario.camerapro.views.ZoomSeekBar;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.PhotoSaver;
import app.camera.TempDataStore;

import cameraPackage.CameraManager;

import res.DrawableUtil;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

public class VideoUI extends CommonUI implements SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener,
	CameraOverlayView.FocusListener {

	/**
	 * Receives shutter taps and countdown cancellation from onSingleTapUp; it is also the camera
	 * and countdown listener set in the constructor.
	 */
	private VideoModule mVideoModule;

	/**
	 * Posted 2000 ms after exposure interaction ends; every poster removes it first, so a new
	 * touch cancels a pending hide.
	 */
	private Runnable hideExposureLayoutRunnable = new Runnable() { // 隐藏曝光调节布局

		@Override
		public void run() {
			mExposureWrap.setVisibility(View.INVISIBLE);
		}
	};

	private VideoTimeView mRecordingTimeView; // 录制时间显示
	/**
	 * Shown only while recording; a click grabs and saves a still frame.
	 */
	View mShootBtn;
	/**
	 * Looked up lazily in showRecordUi on API 24+ only, so it stays null on older versions and
	 * until recording UI is first shown.
	 */
	AppCompatImageView mResumePauseBtn; // 暂停/继续按钮
	private ShutterButton mShutterBtn;
	private View mGalleryBtn; // 相册按钮
	RotateTextView mZoomBtn; // 缩放比例显示按钮
	final TextView mAeAfLockText; // 锁定曝光/对焦模式显示
	ZoomSeekBar zoomSeekBar; // 缩放进度条
	ExposureSeekBar mExposureSeekBar; // 曝光值改变进度条
	/**
	 * Set by setupResolution and used by setRecordingTimeViewRotation only for rotations 0 and
	 * 180.
	 */
	private int mRecordingBottomMargin; // 錄影計時器的bottom值

	/**
	 * mAeAfLockText, the seek bars and mZoomBtn are looked up before initControlView runs, because
	 * it and the setupResolution call inside it use them.
	 */
	public VideoUI(CameraActivity activity, VideoModule videoModule, ViewGroup parent) {
		super(activity, parent);
		mVideoModule = videoModule;
		mActivity = activity;
		mCameraView.setCameraListener(videoModule);
		mCameraView.setFilter(activity.getCameraFilterFactory().getOriginalFilter());
		String cameraId = CameraPreferences.getInstance().getCameraId();
		mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
		zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
		zoomSeekBar.setOnSeekBarChangeListener(this);
		mExposureSeekBar = mRootView.findViewById(R.id.exposure_seek_bar);
		mExposureSeekBar.setThumb(VectorDrawableCompat.create(activity.getResources(), R.drawable.vector_exposure_bar_thumb,
			null));
		mExposureSeekBar.setOnSeekBarChangeListener(this);
		mOverlayView.setGestureListener(this);
		mOverlayView.setFocusListener(this);
		mOverlayView.setOnCountDownFinishedListener(videoModule);
		mZoomBtn = mRootView.findViewById(R.id.zoom_btn);
		zoomSeekBar.bindText(mZoomBtn);
		mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
		mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
		// Kept transparent until PreviewAlignRunnable sets it back to 1; while alpha is 0,
		// ShotPreviewRunnable skips building a frame bitmap.
		mCameraView.setAlpha(0f);
		initControlView(cameraId);
		mShootBtn = activity.findViewById(R.id.shoot_btn);
		mShootBtn.setOnClickListener(this);
		mShutterBtn = activity.getShutterBtn();
		mShutterBtn.setVisibility(View.VISIBLE);
		mShutterBtn.setMode(ShutterButton.ShutterMode.VIDEO);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
		mShutterBtn.setLongClickable(false);
		ImageViewCompat.setImageTintList(mShutterBtn, ColorStateListUtil.createColorStateList(0xFFF61D1D, 0xCCF61D1D));
		mGalleryBtn = activity.findViewById(R.id.gallery_btn);
		activity.setFilterBtnVisibility(View.GONE);
		activity.findViewById(R.id.floating_shutter_button).setVisibility(View.GONE);

		AppCompatTextView moduleText = activity.getModuleNameTextView();
		moduleText.setText(R.string.camera_module_video);
		Drawable drawable = DrawableUtil.getDrawable(activity, R.drawable.vector_close_module);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		moduleText.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Rotations 0 and 180 pin the timer bottom-centre using mRecordingBottomMargin; 90 puts it at
	 * the right edge and any other value at the left, centred vertically on the preview rather
	 * than the screen.
	 */
	private void setRecordingTimeViewRotation(int rotation) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
		int gravityFiled;
		if (rotation == 0 || rotation == 180) {
			gravityFiled = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			params.bottomMargin = mRecordingBottomMargin;
		} else {
			gravityFiled = Gravity.CENTER_VERTICAL;
			gravityFiled |= (rotation == 90 ? Gravity.RIGHT : Gravity.LEFT);
			// FrameLayout subtracts bottomMargin when centring. For example, App.screenHeight 2000 with
			// preview top 200 and bottom 1600 gives 1000 - 900 = 100, lifting the view by 100.
			params.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
		}
		params.gravity = gravityFiled;
		mRecordingTimeView.setLayoutParams(params);
		mRecordingTimeView.setRotation(rotation);
	}

	/**
	 * Resets exposure and focus, shows the exposure controls in place of the zoom bar, and focuses
	 * at the point in camera-view coordinates; when focusAt returns false, notifyFinishFocus is
	 * called at once.
	 */
	private void startFocus(final float x, final float y) {
		mOverlayView.resetExposureValue();
		CameraManager.getInstance().resetFocus();
		// Without this, a hide still pending from an earlier gesture would hide the controls shown
		// on the next line.
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		mExposureWrap.setVisibility(View.VISIBLE);
		zoomSeekBar.setVisibility(View.INVISIBLE);
		if (!CameraManager.getInstance().focusAt(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
			notifyFinishFocus();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.video_module;
	}

	/**
	 * The duration comes from the on-screen timer view, which the pause button pauses and
	 * continues.
	 */
	public long getVideoRecorderDuration() {
		return mRecordingTimeView.getDuration();
	}

	public void hideRecordUi() {
		mRecordingTimeView.cancelCount();
		mRecordingTimeView.setAlpha(0f);
		mShootBtn.setVisibility(View.GONE);
		mActivity.setFilterBtnVisibility(View.GONE);
		mGalleryBtn.setVisibility(View.VISIBLE);
		mTopBar.setVisibility(View.VISIBLE);// 顯示上邊界
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
		// The null check is needed because the button is only created once showRecordUi has run on
		// API 24+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (mResumePauseBtn != null) {
				mResumePauseBtn.setVisibility(View.INVISIBLE);
			}
		}
		mOverlayView.setShowFaceRect(true);
		mActivity.getModuleNameTextView().setVisibility(View.VISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mActivity.getSettingBtn().setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes controls from the current camera's parameters and the settings stored for
	 * cameraId: exposure range, zoom support, flash and torch buttons, and the video size, which
	 * also re-lays out the preview.
	 */
	public void initControlView(String cameraId) {
		camera2Info = CameraManager.getInstance().getCameraParams();
		setUpExposure(); // 曝光值设置
		final float maxZoom = camera2Info.getMaxZoom(); // 缩放大小
		// A maxZoom of 1 or less turns zoom support off for the overlay gesture and the shutter
		// button and hides the dot through setDotVisibly.
		if (maxZoom > 1f) {
			zoomSeekBar.postCallbacks(0);
			mZoomBtn.setText("1.0x"); // 缩放默认为1x
			mOverlayView.setIsZoomSupport(true);
			mActivity.getShutterBtn().isZoomSupported(true);
			mActivity.setDotVisibly(View.VISIBLE, true);
			zoomSeekBar.setMaxSpaces(maxZoom); // 设置缩放间隔
		} else {
			mOverlayView.setIsZoomSupport(false);
			mActivity.getShutterBtn().isZoomSupported(false);
			mActivity.setDotVisibly(View.INVISIBLE, true);
		}
		View torchSpace = mRootView.findViewById(R.id.top_bar_torch_space);
		if (camera2Info.isFlashSupported()) {
			mFlashBtn.setVisibility(View.VISIBLE);// 设置可视
			torchSpace.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setOnClickListener(this);
			setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
		} else {
			mFlashBtn.setVisibility(View.GONE);
			torchSpace.setVisibility(View.GONE);
			mTorchBtnRecording.setVisibility(View.GONE);
		}
		Size c = CameraPreferences.getInstance().getVideoSize(cameraId);
		setupResolutionBtnIcon(c);
		// The ratio is width over height; 1920x1080 gives 1.7777778 and 1440x1080 gives 1.3333334,
		// the exact values setupResolution compares against.
		setupResolution((float) c.getWidth() / c.getHeight());
		// A running preview is stopped here, and the new size is set on BackgroundExecutor rather
		// than the calling thread.
		if (CameraManager.getInstance().isPreviewing()) {
			CameraManager.getInstance().stopPreview();
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					CameraManager.getInstance().setPreviewSize(c.getWidth(), c.getHeight(), 0, 0);
				}
			});
		}
	}

	@Override
	public boolean interceptSingleTapUp(MotionEvent event) {
		return false;
	}

	public boolean isTorchBtnShown() {
		return mTorchBtnRecording.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_flash:
			case R.id.top_bar_torch_recording:// 切换灯光
				onClickTorch();
				break;
			case R.id.shoot_btn: // 拍摄按钮
				// Bounds the shoot view's animation to the preview's vertical extent.
				mActivity.getShootView().setTop(previewLayout.getTop());
				mActivity.getShootView().setBottom(previewLayout.getBottom());
				mActivity.getShootView().startAnimator();
				// The frame is flipped vertically, also mirrored horizontally unless front-camera
				// mirroring is on, rotated by the camera orientation and saved, all on
				// BackgroundExecutor rather than the UI thread.
				mCameraView.takeShot(new PhotoCameraView.TakeShotCallback() {
					@Override
					public void onShot(final IntBuffer buffer, final int width, final int height) {
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
								bitmap.copyPixelsFromBuffer(buffer);
								Matrix matrix = new Matrix();
								matrix.setScale(1, -1);
								if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
									matrix.postScale(-1, 1);
								}
								// The modulo keeps the angle under 360, so 450 becomes 90.
								matrix.postRotate(CameraManager.getInstance().getOrientation() % 360);
								Bitmap filterBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
									bitmap.getHeight(), matrix, false);
								PhotoSaver.saveBitmap(filterBmp, mActivity, null, null);
							}
						});

					}
				});
				break;
			case R.id.pause_resume_btn: // 暂停/继续按钮
				// Selected means paused: the timer pauses or continues on every version, but
				// recording itself is only paused or resumed on API 24+.
				if (!v.isSelected()) { // 如果当前状态为没有选中
					mResumePauseBtn.setSelected(true);
					mRecordingTimeView.pauseCount();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						CameraManager.getInstance().pauseRecording();
					}
				} else {
					mResumePauseBtn.setSelected(false);
					mRecordingTimeView.continueCount();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						CameraManager.getInstance().resumeRecording();
					}
				}
				break;
			case R.id.top_bar_more:
				onClickMore(v);
				break;
			case R.id.top_bar_timer:
				onTimerClick();
				break;
			case R.id.top_bar_resolution:
				onClickResolution(v, true);
				break;
			case R.id.top_bar_module_more:
				onClickModuleMore(v);
				break;
		}
	}

	@Override
	public void onFlingOpenFilter() {
	}

	@Override
	public void onFlingSwitchCamera() {
		mActivity.onCameraSwitch();
	}

	/**
	 * Mirrors the zoom bar for right-to-left layouts and reloads the two texts so they follow the
	 * new locale.
	 */
	public void onLanguageChanged() {
		if (zoomSeekBar != null) {
			zoomSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1f : 1f);
			zoomSeekBar.invalidate();
		}
		mAeAfLockText.setText(R.string.ae_af_lock);
		mActivity.getModuleNameTextView().setText(R.string.camera_module_video);
	}

	@Override
	public void onLockExposureStart() {
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000L);
	}

	@Override
	public void onLongPress(float x, float y) {
		// A long press shows the lock label, while a plain tap hides it; both then focus at the
		// point.
		mAeAfLockText.setVisibility(View.VISIBLE);
		startFocus(x, y);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == mExposureSeekBar) {
			// The fromUser checks keep programmatic setProgress calls from onScale and
			// onResetExposureValue from changing the camera again.
			if (fromUser) {
				// Ten bar steps per exposure index, rounded down: with min -12, progress 125 gives
				// -12 + 12 = 0, which switches the bar to its theme colour.
				int value = CameraManager.getInstance().getCameraParams().getMinExposure() + progress / 10;
				CameraManager.getInstance().setExposureCompensation(value);
				mExposureSeekBar.updateTheme(value == 0);
			}
		} else if (seekBar == zoomSeekBar) {
			if (fromUser) {
				final float maxZoom = CameraManager.getInstance().getCameraParams().getMaxZoom();
				// Treats progress 100 as maxZoom: with maxZoom 8, progress 50 gives 1 + 0.5 * 7 =
				// 4.5; the label rounds the returned zoom to one decimal, so 4.46 shows as 4.5x.
				float zoom = 1.0f + progress / 100.0f * (maxZoom - 1f);
				float realZoom = CameraManager.getInstance().setZoom(zoom);
				mZoomBtn.setText((float) Math.round(realZoom * 10) / 10 + "x");
			}
		}
	}

	@Override
	public void onResetExposureValue() {
		// The midpoint of the bar; with range -12..12 the max is 240, and 120 maps to compensation
		// 0. setProgress reports fromUser false, so the camera is not changed here.
		int max = mExposureSeekBar.getMax();
		int value = max / 2;
		mExposureSeekBar.setProgress(value);
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
		float maxZoom = camera2Info.getMaxZoom();
		float realZoom = CameraManager.getInstance().scaleZoom(detector.getScaleFactor());
		mZoomBtn.setText((float) Math.round(realZoom * 10) / 10 + "x");
		zoomSeekBar.setProgress((int) ((realZoom - 1f) / (maxZoom - 1f) * 100f));
	}

	@Override
	public void onScaleBegin(ScaleGestureDetector detector) {
		zoomSeekBar.removeCallbacks();
		zoomSeekBar.setVisibility(View.VISIBLE);
		mExposureWrap.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Uses the same 2500 ms delay as releasing the zoom bar.
		zoomSeekBar.postCallbacks(2500L);
	}

	@Override
	public void onSingleTapUp(final float x, final float y) {
		// With touch-to-shoot on, a tap acts as the shutter unless a countdown is running, in
		// which case it cancels the countdown and tells the module; otherwise it focuses at the
		// tap.
		if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
			if (isCountDownFinish()) {
				mVideoModule.onShutterClick();
			} else {
				cancelCountDown();
				mVideoModule.onCountDownCancelled();
			}
		} else {
			mOverlayView.startFocusAnim(x, y);
			mAeAfLockText.setVisibility(View.INVISIBLE);
			startFocus(x, y);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == mExposureSeekBar) {
			mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		} else if (seekBar == zoomSeekBar) {
			zoomSeekBar.removeCallbacks();
			zoomSeekBar.setVisibility(View.VISIBLE);
			mExposureWrap.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Starts the 2 s hide; if the bar shows its theme colour, which onProgressChanged sets
		// when compensation lands on 0, the colour is reset 500 ms later.
		if (seekBar == mExposureSeekBar) {
			mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000L);
			if (mExposureSeekBar.isThemeColor()) {
				mExposureWrap.postDelayed(new Runnable() {

					@Override
					public void run() {
						mExposureSeekBar.updateTheme(false);
						mExposureSeekBar.invalidate();
					}
				}, 500L);
			}
		} else if (seekBar == zoomSeekBar) {
			zoomSeekBar.postCallbacks(2500L);// 开启消失计时
		}
	}

	@Override
	public void popupHide(boolean animate) {
		mAeAfLockText.setAlpha(1.0f);
	}

	@Override
	public void popupShow(boolean animate) {
		mAeAfLockText.setAlpha(0.0f);
	}

	/**
	 * A max exposure above 0 counts as support; the bar gets 10 steps per index, so a range of
	 * -12..12 gives max 240. runOnUiThread runs the focus reset at once when already on the UI
	 * thread.
	 */
	public void setUpExposure() {
		int exposureMax = camera2Info.getMaxExposure();
		int exposureMin = camera2Info.getMinExposure();
		mOverlayView.supportExposure(exposureMax > 0);
		if (exposureMax > 0) {
			mExposureSeekBar.setMax((exposureMax - exposureMin) * 10);
			mOverlayView.resetExposureValue();
		} else {
			mExposureWrap.setVisibility(View.GONE);
		}
		mOverlayView.setLockFocus(false);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOverlayView.cancelFocus(false);
				mAeAfLockText.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * The preview is full screen width and width times follow high; controls are placed relative
	 * to the shutter, the vertical position depends on the ratio, and the params take effect only
	 * through the ShotCallback frame grab at the end.
	 */
	public void setupResolution(final float follow) {
		final FrameLayout.LayoutParams params = resetPreviewLayoutParams();// 获取预览布局参数
		final int shutterBtnHeight = mActivity.getShutterBtnDefaultHeight();// 获取圆形按钮的高度
		float remainSpace = calculateRemainDisposableSpace(screenRate, shutterBtnHeight); // 计算剩余可用空间
		mActivity.updateShutterLayout(remainSpace);

		// Adds remainSpace only when it is positive; a negative value is treated as 0 here.
		int offsetH = (int) (DensityUtil.dp2px(mActivity, 56.0F) + (remainSpace > 0 ? remainSpace : 0));
		params.width = App.screenWidth;
		// For example, App.screenWidth 1080 and follow 1.7777778 give 1920.
		params.height = (int) (params.width * follow);

		FrameLayout.LayoutParams exposureWrapParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
		// The exposure controls sit 8 dp above the shutter area; the zoom bar shares that margin
		// and the zoom label sits 56 dp higher.
		exposureWrapParams.bottomMargin = offsetH + shutterBtnHeight + DensityUtil.dp2px(mActivity, 8.0F);
		mExposureWrap.setLayoutParams(exposureWrapParams);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
		lp.bottomMargin = exposureWrapParams.bottomMargin;
		zoomSeekBar.setLayoutParams(lp);

		FrameLayout.LayoutParams lpZoomBtn = (FrameLayout.LayoutParams) mZoomBtn.getLayoutParams();
		lpZoomBtn.bottomMargin = exposureWrapParams.bottomMargin + DensityUtil.dp2px(mActivity, 56.0F);
		mZoomBtn.setLayoutParams(lpZoomBtn);
		// The timer baseline sits 40 dp below the shutter's top edge and is used for rotations 0
		// and 180.
		mRecordingBottomMargin = offsetH + shutterBtnHeight - DensityUtil.dp2px(mActivity, 40.0F);

		// Cleared so the branches below start from 0; only the bottom-gravity branch sets a
		// margin.
		params.bottomMargin = 0;
		final int topBarHeight = TempDataStore.getTopBarHeight(mActivity);
		// Exact float matches: only ratios computed as width over height that equal these values,
		// such as 1920/1080 or 640/480, take the 16:9 and 4:3 paths.
		if (follow == 1.7777778F) {
			calculate16X9Rate(params);
		} else if (follow == 1.3333334F) {
			calculate4X3Rate(params, shutterBtnHeight);
		} else {
			// Other ratios aim for a height of 1.5 * App.screenWidth and are placed below the top bar when
			// they fit.
			float targetHeight = 1.5f * App.screenWidth;
			// Screen height 2340, shutter 200, remainSpace 100 and top bar 80 give 2010, more than
			// 1620 for a width of 1080, so the preview is top-aligned.
			int emptyHeight = (int) (App.screenHeight - shutterBtnHeight - remainSpace / 2 - topBarHeight);
			if (emptyHeight > targetHeight) {
				params.gravity = Gravity.TOP;
				int bias = DensityUtil.dp2px(mActivity, 4.0F);
				if (remainSpace > bias) {
					float residue = emptyHeight - targetHeight;
					// Continuing the example, a residue of 390 gives 80 + 130 = 210; a residue of
					// 4 dp or less tucks the preview 4 dp under the top bar.
					params.topMargin = residue > bias ? (int) (topBarHeight + residue / 3) : topBarHeight - bias;
				} else {
					params.topMargin = topBarHeight;
				}
			} else {
				// The second attempt ignores the top bar but subtracts all of remainSpace and 56
				// dp; if the target still fits, the preview goes to the very top.
				emptyHeight = (int) (App.screenHeight - shutterBtnHeight - remainSpace - DensityUtil.dp2px(mActivity, 56.0F));
				if (emptyHeight > targetHeight) {
					params.gravity = Gravity.TOP;
					params.topMargin = 0;
				} else {
					// Otherwise the preview is bottom-aligned above the bottom bar and lifted by a
					// quarter of remainSpace when the space between the bars, less half of
					// remainSpace, still exceeds the target.
					int botBarHeight = TempDataStore.getBottomBarHeight(mActivity);
					int targetVal = App.screenHeight - topBarHeight;
					if (remainSpace > 0) {
						targetVal = (int) (targetVal - remainSpace / 2 - botBarHeight);
					} else {
						targetVal -= botBarHeight;
					}
					params.gravity = Gravity.BOTTOM;
					if (targetVal > targetHeight && remainSpace > 0) {
						params.bottomMargin = (int) (botBarHeight + remainSpace / 4);
					} else {
						params.bottomMargin = botBarHeight;
					}
				}
			}
		}
		// topBarHeight becomes previewTop, which PreviewAlignRunnable compares with the preview's
		// top to place the lock label.
		mCameraView.takeShot(new ShotCallback(this, params, topBarHeight));
	}

	public void setupResolutionBtnIcon(Size size) { // 设置分辨率按钮
		int height = size.getHeight();
		// Heights above 1088 get the 4K icon, 640x480 gets VGA and other 480-high sizes get 480p;
		// any height not listed leaves the current icon as it is.
		if (height > 1088) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_4k);
		} else if (height == 1088 || height == 1080) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_1080_p);
		} else if (height == 720) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_720p);
		} else if (height == 480 && size.getWidth() == 640) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_vga);
		} else if (height == 480) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_480p);
		}
	}

	public void showRecordUi() {
		mRecordingTimeView.startCount();
		mRecordingTimeView.setAlpha(1f);
		mShootBtn.setVisibility(View.VISIBLE);
		mActivity.setFilterBtnVisibility(View.INVISIBLE);
		mGalleryBtn.setVisibility(View.GONE);
		mTopBar.setVisibility(View.INVISIBLE);// 隐藏上边框
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The button is found once and reused on later recordings.
			if (mResumePauseBtn == null) {
                mResumePauseBtn = mActivity.findViewById(R.id.pause_resume_btn);
                mResumePauseBtn.setOnClickListener(this);
            }
            mResumePauseBtn.setVisibility(View.VISIBLE);
            mResumePauseBtn.setSelected(false);
		}
		mOverlayView.setShowFaceRect(false);
		// Reapplies the timer layout at its current rotation, because its margins depend on
		// mRecordingBottomMargin and the preview bounds, which can change between recordings.
		setRecordingTimeViewRotation((int) mRecordingTimeView.getRotation());
		mActivity.getModuleNameTextView().setVisibility(View.INVISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
		mActivity.getSettingBtn().setVisibility(View.INVISIBLE);
	}

	@Override
	public void uiRotate(int orientation, boolean animation) {
		super.uiRotate(orientation, animation);
		mTorchBtnRecording.uiRotate(orientation, animation);
		mZoomBtn.uiRotate(orientation, animation);
		// The timer is re-laid out as well as rotated, because its gravity and margins depend on
		// orientation.
		setRecordingTimeViewRotation(orientation);
	}
}
