/*
 * Runs the short-video camera screen on top of FilterUI. It wires the zoom, exposure and vignette
 * seek bars, overlay gestures, blur view and duration control to the camera view and
 * CameraManager, and switches the screen chrome between idle and recording. ShortVideoModule
 * starts and stops recording; this class calls its startRecord, stopRecord and onShutterClick. The
 * stored short-video duration drives both the duration label and the recording time view's limit.
 * Zoom and exposure controls hide themselves through delayed callbacks, and the duration label
 * stays hidden while either is shown. setupResolution computes mRecordingBottomMargin, which
 * showRecordUi and uiRotate read when placing the timer.
 */
package com.prisario.camerapro.module.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.view.visible.VisibilityListener;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.FilterUI;
import com.prisario.camerapro.views.BlurView;
import com.prisario.camerapro.views.CameraOverlayView;
import com.prisario.camerapro.views.ExposureSeekBar;
import com.prisario.camerapro.views.PhotoCameraView;
import com.prisario.camerapro.views.ShutterButton;
import com.prisario.camerapro.views.VerticalSeekBar;
import com.prisario.camerapro.views.VideoTimeView;
import com.prisario.camerapro.views.ZoomSeekBar;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.prisario.camerapro.views.rotate.RotateTextView;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.ColorStateListUtil;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.ActivityUiHelper;
import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.PhotoSaver;

import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;

import res.DrawableUtil;

import java.nio.IntBuffer;

import media.hd.photo.selfie.camera.R;

import effect.VignetteFilter;

import filter.CameraFilter;

import blur.BlurFilter;

/**
 * Serves as the single SeekBar listener for three bars and tells them apart by identity, so any
 * new bar needs its own branch in each tracking callback.
 */
public class ShortVideoUI extends FilterUI
		implements SeekBar.OnSeekBarChangeListener, CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {

	private final TextView mAeAfLockText;
	private final VerticalSeekBar mVerticalSeekBar;
	private final BlurView mBlurView;
	/**
	 * Looked up lazily in showRecordUi and only when the time view reports isMaxTime; it is null
	 * otherwise, so callers null-check it.
	 */
	RotateImageView mResumePauseBtn;
	private VideoTimeView mRecordingTimeView;
	private ShortVideoModule mShortVideoModule;
	ZoomSeekBar zoomSeekBar;
	ExposureSeekBar mExposureSeekBar;
	RotateTextView mShortVideoDuration;
	RotateTextView mZoomBtn;
	/**
	 * Computed in setupResolution as the shutter area height minus 40dp;
	 * setRecordingTimeViewRotation uses it for the 0 and 180 degree placements.
	 */
	private int mRecordingBottomMargin;
	private ShutterButton mShutterBtn;
	View mShootBtn;
	View mGalleryBtn;

	public ShortVideoUI(CameraActivity activity, ShortVideoModule videoModule, ViewGroup root) {
		super(activity, root);
		this.mShortVideoModule = videoModule;
		mCameraView.setCameraListener(videoModule);

		zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
		// Shared by the zoom bar and the exposure wrapper. The duration label hides whenever
		// either control is visible. It reappears only when no recording runs, no countdown is
		// pending and the filter list is closed.
		VisibilityListener visibilityListener = new VisibilityListener() {
			@Override
			public void onVisibilityChanged() {
				if (zoomSeekBar.getVisibility() == View.VISIBLE
						|| mExposureWrap.getVisibility() == View.VISIBLE) {
					mShortVideoDuration.setVisibility(View.INVISIBLE);
				} else if (!mCameraView.isVideoStarting() && isCountDownFinish() && !isFilterRecyclerViewVisible()) {
					mShortVideoDuration.setVisibility(View.VISIBLE);
				}
			}
		};

		zoomSeekBar.setOnVisiableChangedListener(visibilityListener);
		zoomSeekBar.setOnSeekBarChangeListener(this);

		mExposureWrap.setOnVisiableChangedListener(visibilityListener);
		mExposureSeekBar = mRootView.findViewById(R.id.exposure_seek_bar);
		mExposureSeekBar.setThumb(
				androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(activity.getResources(),
						R.drawable.vector_exposure_bar_thumb, null));
		mExposureSeekBar.setOnSeekBarChangeListener(this);

		mShortVideoDuration = mRootView.findViewById(R.id.short_video_duration);
		mShortVideoDuration.setOnClickListener(this);
		int duration = CameraPreferences.getInstance().getShortVideoDuration();

		// Integer.MAX_VALUE is the stored value for "no limit"; every other value is a count of
		// seconds.
		if (duration == Integer.MAX_VALUE) {
			mShortVideoDuration.setText(R.string.short_video_duration_off);
		} else {
			mShortVideoDuration.setText(duration + "s");
		}

		mOverlayView.setGestureListener(this);
		mOverlayView.setFocusListener(this);
		mOverlayView.setOnCountDownFinishedListener(videoModule);
		mZoomBtn = mRootView.findViewById(R.id.zoom_btn);
		zoomSeekBar.bindText(mZoomBtn);
		mResolutionBtn = mRootView.findViewById(R.id.top_bar_resolution);

		mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
		// Seconds become milliseconds, e.g. 15 gives 15000. The no-limit value is passed
		// unchanged, because multiplying Integer.MAX_VALUE by 1000 would overflow int.
		if (duration == Integer.MAX_VALUE) {
			mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
		} else {
			mRecordingTimeView.setMaxTime(duration * 1000);
		}
		// When the counter reaches its limit, recording stops only if it is still running, so a
		// count that ends after a manual stop does nothing.
		mRecordingTimeView.setOnCountListener(new VideoTimeView.CountListener() {
			@Override
			public void onCountFinish() {
				if (mCameraView.isVideoStarting()) {
					videoModule.stopRecord(mCameraView);
				}
			}
		});

		// The preview starts transparent; the delayed runnable in setupResolution sets alpha back
		// to 1 once the new layout is in place.
		mCameraView.setAlpha(0f);

		setFilterRecyclerView(mRootView);
		mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);

		mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
		mVerticalSeekBar.setOnSeekBarChangeListener(this);
		// Enabling vignette always starts the strength at 80, as updateVignette also does.
		if (CameraPreferences.getInstance().isVignetteEnabled()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);
		}
		mCameraView.setColorTemperature(50);
		mBlurView = mRootView.findViewById(R.id.blur_view);
		mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
			@Override
			public void onCenterChanged(float centerX, float centerY) {
				mCameraView.setBlurCenter(centerX, centerY);
				CameraFilter bf = mCameraView.getFilter(BlurFilter.class);
				if (bf != null) {
					((BlurFilter) bf).setBlurCenter(centerX, centerY);
				}
			}

			@Override
			public boolean interceptTouch() {
				return false;
			}

			// Mirrors onSingleTapUp's focus path. It adds one step: while a countdown is still
			// pending, it calls the module's startRecord first. The exposure panel is then hidden
			// again after 2 seconds.
			@Override
			public void onTap(int x, int y) {
				mOverlayView.startFocusAnim((float) x, (float) y);
				if (!isCountDownFinish()) {
					videoModule.startRecord(mCameraView, true);
				}
				mAeAfLockText.setVisibility(View.GONE);
				startFocus((float) x, (float) y);
				mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
				mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000L);
			}

			// Converts a pixel radius to a fraction of the preview's shorter side. For example,
			// 270 px on a 1080x1920 view gives 0.25. The min > 0 check skips the update before
			// layout, when the division would be by zero.
			@Override
			public void onRadiusChanged(int radius) {
				CameraFilter bf = mCameraView.getFilter(BlurFilter.class);
				if (bf != null) {
					int min = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
					if (min > 0) {
						float value = radius / (float) min;
						mCameraView.setBlurRadius(value);
						((BlurFilter) bf).setBlurSize(value);
					}
				}
			}
		});
		// Sets the starting blur radius as a fraction of the shorter side, matching the units
		// onRadiusChanged produces.
		mCameraView.setBlurRadius(0.32f);

		// Must run after the zoom, exposure and resolution views are found, since it changes their
		// visibility and ranges.
		initControlView(CameraPreferences.getInstance().getCameraId());

		mShootBtn = activity.findViewById(R.id.shoot_btn);
		mShootBtn.setOnClickListener(this);
		mGalleryBtn = activity.getGalleryBtn();

		mShutterBtn = activity.getShutterBtn();
		mShutterBtn.setVisibility(View.VISIBLE);
		mShutterBtn.setMode(ShutterButton.ShutterMode.SHORT_VIDEO);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
		mShutterBtn.setLongClickable(false);
		// The tint list uses two shades of the same red, the second with reduced alpha.
		ImageViewCompat.setImageTintList(mShutterBtn,
				ColorStateListUtil.createColorStateList(0xFFF61D1D, 0xCCF61D1D));
		activity.setFilterBtnVisibility(View.VISIBLE);
		activity.findViewById(R.id.floating_shutter_button).setVisibility(View.GONE);
		AppCompatTextView moduleNameTextView = activity.getModuleNameTextView();
		moduleNameTextView.setText(R.string.camera_module_short_video);
		Drawable closeModule = DrawableUtil.getDrawable(activity, R.drawable.vector_close_module);
		closeModule.setBounds(0, 0, closeModule.getIntrinsicWidth(), closeModule.getIntrinsicHeight());
		moduleNameTextView.setCompoundDrawables(null, null, closeModule, null);
	}

	/**
	 * Places the recording timer for the given UI rotation. At 0 or 180 degrees it sits
	 * bottom-centred, above the shutter area.
	 */
	private void setRecordingTimeViewRotation(int rotation) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
		int gravity;
		if (rotation == 0 || rotation == 180) {
			lp.bottomMargin = mRecordingBottomMargin;
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else {
			// For 90 or 270 degrees, the bottom margin lifts the vertically centred view by the
			// gap between the screen centre and the preview centre. With screen height 2000 and
			// preview 200..1600, that is 1000 - 900 = 100 px.
			lp.bottomMargin = (int) (App.screenHeight / 2 - ((previewLayout.getTop() + previewLayout.getBottom()) / 2));
			gravity = Gravity.CENTER_VERTICAL;
			if (rotation == 90) {
				gravity = gravity | Gravity.RIGHT;
			} else {
				gravity = gravity | Gravity.LEFT;
			}
		}
		lp.gravity = gravity;
		mRecordingTimeView.setLayoutParams(lp);
		mRecordingTimeView.setRotation(rotation);
	}

	/**
	 * Shared by tap and long-press focus. It moves the blur centre to the touch point, shows a
	 * freshly reset exposure panel and cancels any pending hide. Callers decide whether to
	 * schedule a new hide.
	 */
	private void startFocus(float x, float y) {
		mBlurView.setCenterPosition((int) x, (int) y);
		closeFilterPopup();
		mShortVideoDuration.setVisibility(View.INVISIBLE);
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		CameraManager.getInstance().resetFocus();
		mExposureWrap.setVisibility(View.VISIBLE);
		mOverlayView.resetExposureValue();

		// The zoom bar is hidden only when no countdown is pending.
		if (isCountDownFinish()) {
			zoomSeekBar.setVisibility(View.INVISIBLE);
		}
		// If CameraManager reports that focusing could not start, the finish is signalled at once
		// so the overlay does not wait for a result that never comes.
		if (!CameraManager.getInstance().focusAt(true,
				x, y,
				mCameraView.getWidth(), mCameraView.getHeight())) {
			notifyFinishFocus();
		}
	}

	@Override
	public void cancelCountDown() {
		super.cancelCountDown();
		// The duration label was hidden in startCountDown and returns when the countdown is
		// cancelled.
		mShortVideoDuration.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.short_video_module;
	}

	/**
	 * Undoes showRecordUi and restores the idle chrome. The counted duration is handed to the
	 * camera view before the counter is cancelled.
	 */
	public void hideRecordUi() {
		mCameraView.setVideoDuration(mRecordingTimeView.getDuration());
		setShortVideoDurationViewVisibility();
		mRecordingTimeView.cancelCount();
		mRecordingTimeView.setAlpha(0f);
		mShootBtn.setVisibility(View.GONE);
		mGalleryBtn.setVisibility(View.VISIBLE);
		mTopBar.setVisibility(View.VISIBLE);
		mActivity.setFilterBtnVisibility(View.VISIBLE);
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
		mShutterBtn.stopProgressAnimator();
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
		mOverlayView.setShowFaceRect(true);
		if (mResumePauseBtn != null) {
			mResumePauseBtn.setVisibility(View.INVISIBLE);
		}
		mActivity.getModuleNameTextView().setVisibility(View.VISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mActivity.getSettingBtn().setVisibility(View.VISIBLE);
	}

	/**
	 * Reloads the camera parameters for the given camera. It then rebuilds the exposure range,
	 * zoom, flash and resolution controls from them.
	 */
	public void initControlView(String cameraId) {
		camera2Info = CameraManager.getInstance().getCameraParams();
		setUpExposure();

		float mMaxZoom = camera2Info.getMaxZoom();
		// Zoom UI is enabled only for a maximum zoom above 1x; the label starts at 1.0x.
		if (mMaxZoom > 1.0) {
			zoomSeekBar.postCallbacks(0);
			mZoomBtn.setText("1.0x");
			mOverlayView.setIsZoomSupport(true);
			mActivity.getShutterBtn().isZoomSupported(true);
			mActivity.setDotVisibly(View.VISIBLE, true);
			zoomSeekBar.setMaxSpaces(mMaxZoom);
		} else {
			mOverlayView.setIsZoomSupport(false);
			mActivity.getShutterBtn().isZoomSupported(false);
			mActivity.setDotVisibly(View.INVISIBLE, true);
		}

		View torchSpace = mRootView.findViewById(R.id.torch_space);
		if (camera2Info.isFlashSupported()) {
			mFlashBtn.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setVisibility(View.VISIBLE);
			torchSpace.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setOnClickListener(this);
			setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
		} else {
			mFlashBtn.setVisibility(View.GONE);
			torchSpace.setVisibility(View.GONE);
			mTorchBtnRecording.setVisibility(View.GONE);
		}

		View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
		if (camera2Info.getPictureSizeCount() > 0) {
			mResolutionBtn.setVisibility(View.VISIBLE);
			resolutionSpace.setVisibility(View.VISIBLE);
		} else {
			mResolutionBtn.setVisibility(View.GONE);
			resolutionSpace.setVisibility(View.GONE);
		}
		float ratio = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
		setupResolution(ratio);

		// The update flag is cleared before the background task is queued, so one pending request
		// leads to one optimal-size lookup for the stored ratio.
		if (CameraManager.getInstance().needsPreviewSizeUpdate()) {
			CameraManager.getInstance().clearPreviewSizeUpdate();
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Size result =
							PreviewSizeUtil.getOptimalSize(camera2Info.getPreviewSizes(), ratio);
					CameraManager.getInstance().setPreviewSize(
							result.getWidth(), result.getHeight(), 0, 0);
				}
			});
		}
	}

	@Override
	public boolean interceptSingleTapUp(MotionEvent e) {
		// A tap first closes the filter popup; the return value reports whether it was consumed.
		return closeFilterPopup();
	}

	public boolean isScaling() {
		return this.mOverlayView.isScaling() || mBlurView.isChanging();
	}

	public boolean isTorchBtnShown() {
		return this.mFlashBtn.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.top_bar_more) {
			onClickMore(v);
		} else if (v.getId() != R.id.top_bar_flash && v.getId() != R.id.top_bar_torch_recording) {
			if (v.getId() == R.id.top_bar_resolution) {
				closeFilterPopup();
				onClickResolution(v, false);
			} else if (v.getId() == R.id.shoot_btn) {
				// The shoot animation is sized to the preview area before it starts.
				mActivity.getShootView().setTop(previewLayout.getTop());
				mActivity.getShootView().setBottom(previewLayout.getBottom());
				mActivity.getShootView().startAnimator();
				mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
					@Override
					public void onShot(final IntBuffer rgba, final int width, final int height) {
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
								bitmap.copyPixelsFromBuffer(rgba);
								Matrix matrix = new Matrix();
								// The frame is flipped vertically. Unless the mirror preference is
								// set, it is also flipped horizontally, which together gives a 180
								// degree turn, before rotating by the camera orientation.
								matrix.setScale(1, -1);
								if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
									matrix.postScale(-1, 1);
								}
								matrix.postRotate(CameraManager.getInstance().getOrientation() % 360);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
								PhotoSaver.saveBitmap(bitmap, ShortVideoUI.this.mActivity, null, null);
							}
						});
					}
				});
			} else if (v.getId() == R.id.top_bar_timer) {
				onTimerClick();
			} else if (v.getId() == R.id.short_video_duration) {
				// Cycles the duration: off, 15s, 30s, 60s, off
				int value = CameraPreferences.getInstance().getShortVideoDuration();
				if (value == Integer.MAX_VALUE) {
					value = 15;
				} else {
					// Doubling walks 15, 30, 60, and 120 exceeds 60 and becomes no limit. The
					// label, preference, timer limit and shutter button are all updated from the
					// same value.
					value = value * 2;
					if (value > 60) {
						value = Integer.MAX_VALUE;
					}
				}

				if (value == Integer.MAX_VALUE) {
					mShortVideoDuration.setText(R.string.short_video_duration_off);
				} else {
					mShortVideoDuration.setText(value + "s");
				}
				CameraPreferences.getInstance().setShortVideoDuration(value);

				if (value == Integer.MAX_VALUE) {
					mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
				} else {
					mRecordingTimeView.setMaxTime(value * 1000);
				}

				mShutterBtn.updateShortVideoDuration();
			} else if (v.getId() == R.id.pause_resume_btn) {
				// The selected state marks "paused". The counter and the recorder are paused or
				// resumed together so the shown time matches the recorded length.
				if (!v.isSelected()) {
					mResumePauseBtn.setSelected(true);
					mRecordingTimeView.pauseCount();

					mCameraView.pauseRecord();
				} else {
					mResumePauseBtn.setSelected(false);
					mRecordingTimeView.continueCount();
					mCameraView.resumeRecord();
				}
			} else if (v.getId() == R.id.close_filter) {
				onCloseFilter();
			} else if (v.getId() == R.id.top_bar_module_more) {
				onClickModuleMore(v);
			}
		} else {
			onClickTorch();
		}
	}


	@Override
	public void onFilterViewVisibilityChanged(boolean visibile) {
		// Opening the filter list hides the exposure panel immediately by running the hide
		// runnable directly.
		if (visibile) {
			mShortVideoDuration.setVisibility(View.INVISIBLE);
			hideExposureLayoutRunnable.run();
		} else {
			mShortVideoDuration.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFlingOpenFilter() {
		// Filters open by fling only when idle: no countdown pending, not recording, list not
		// already open.
		if (isCountDownFinish() && !mCameraView.isVideoStarting() && !isFilterRecyclerViewVisible()) {
			popupFilter();
		}
	}

	@Override
	public void onFlingSwitchCamera() {
		if (isCountDownFinish()) {
			mActivity.onCameraSwitch();
		}
	}

	public void onLanguageChanged() {
		if (zoomSeekBar != null) {
			// The bars are mirrored horizontally for right-to-left layouts. The "Ns" duration
			// label needs no translation, so only the no-limit text is reapplied.
			zoomSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1f : 1f);
			zoomSeekBar.invalidate();
		}

		if (mExposureSeekBar != null) {
			mExposureSeekBar.setScaleX(RtlUtil.isRtl(mActivity) ? -1f : 1f);
			mExposureSeekBar.invalidate();
		}
		updateFilterList();
		mAeAfLockText.setText(R.string.ae_af_lock);
		if (CameraPreferences.getInstance().getShortVideoDuration() == Integer.MAX_VALUE) {
			mShortVideoDuration.setText(R.string.short_video_duration_off);
		}
		mActivity.getModuleNameTextView().setText(R.string.camera_module_short_video);
		mStrengthTextView.setText(R.string.filter_strength);
	}

	@Override
	public void onLockExposureStart() {
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
	}

	@Override
	public void onLongPress(float x, float y) {
		// A long press shows the AE/AF lock text and focuses. It schedules no hide, so the panel
		// stays up.
		mAeAfLockText.setVisibility(View.VISIBLE);
		startFocus(x, y);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == mExposureSeekBar) {
			// The bar range is the exposure range times 10, so progress / 10 + min maps it back.
			// With min -12 and max 12 the bar spans 240, and progress 125 gives 0, which switches
			// the theme highlight on.
			if (fromUser) {
				int minExposure = CameraManager.getInstance().getCameraParams().getMinExposure();
				int value = progress / 10 + minExposure;
				CameraManager.getInstance().setExposureCompensation(value);
				mExposureSeekBar.updateTheme(value == 0);
			}
		} else if (seekBar == zoomSeekBar) {
			// Progress 0..100 maps linearly onto 1x..max. With max 8, progress 50 asks for 4.5x.
			// The label shows what CameraManager actually applied, rounded to one decimal.
			if (fromUser) {
				float maxZoom = CameraManager.getInstance().getCameraParams().getMaxZoom();
				// Only user drags reach here, so onScale's programmatic setProgress does not feed
				// back into setZoom.
				float zoomValue = 1f + progress / 100f * (maxZoom - 1f);
				float actualZoom = CameraManager.getInstance().setZoom(zoomValue);
				mZoomBtn.setText((Math.round(actualZoom * 10f) / 10f) + "x");
			}
		} else if (seekBar == mVerticalSeekBar) {
			// Applied for any source of change, including programmatic ones. A VignetteFilter
			// already in the group is updated directly.
			mCameraView.setVignetteParameter(progress);
			CameraFilter vf = mCameraView.getFilter(VignetteFilter.class);
			if (vf != null) {
				((VignetteFilter) vf).setStrength(progress);
			}
		}
	}

	@Override
	public void onResetExposureValue() {
		// Half the range maps to (min + max) / 2, which is 0 compensation for a symmetric range.
		// The call is not from the user, so onProgressChanged does not send it to the camera.
		int max = mExposureSeekBar.getMax();
		mExposureSeekBar.setProgress(max / 2);

	}

	@Override
	public void onScale(ScaleGestureDetector scale) {

		float maxZoom = camera2Info.getMaxZoom();
		// CameraManager applies the pinch factor to the current zoom and returns the result. The
		// bar position is the inverse of onProgressChanged's mapping, e.g. 4.5x with max 8 gives
		// 50.
		float zoomValue = CameraManager.getInstance().scaleZoom(scale.getScaleFactor());
		mZoomBtn.setText((Math.round(zoomValue * 10f) / 10f) + "x");
		zoomSeekBar.setProgress((int) ((zoomValue - 1f) / (maxZoom - 1f) * 100));
	}

	@Override
	public void onScaleBegin(ScaleGestureDetector scale) {
		closeFilterPopup();
		zoomSeekBar.removeCallbacks();
		zoomSeekBar.setVisibility(View.VISIBLE);
		mExposureWrap.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scale) {
		// The zoom bar's callbacks are scheduled again 2.5 seconds after the pinch ends.
		zoomSeekBar.postCallbacks(2500L);
	}

	@Override
	public void onSingleTapUp(float x, float y) {
		// With touch-to-shoot on, a tap acts as the shutter once no countdown is pending.
		// Otherwise it calls the module's startRecord. Without touch-to-shoot, the tap focuses.
		if (CameraPreferences.getInstance().isTouchTakeShootEnabled()) {
			if (isCountDownFinish()) {
				mShortVideoModule.onShutterClick();
			} else {
				mShortVideoModule.startRecord(mCameraView, true);
			}
		} else {
			mOverlayView.startFocusAnim(x, y);
			mAeAfLockText.setVisibility(View.GONE);
			startFocus(x, y);
			mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
			mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == mExposureSeekBar) {
			// Pending hides are cancelled while a bar is dragged and scheduled again in
			// onStopTrackingTouch.
			mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		} else if (seekBar == zoomSeekBar) {
			zoomSeekBar.removeCallbacks();
			zoomSeekBar.setVisibility(View.VISIBLE);
			mExposureWrap.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == mExposureSeekBar) {
			// Exposure hides 2 seconds after release. If the theme highlight is on, it is turned
			// off after 500 ms.
			mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);

			if (mExposureSeekBar.isThemeColor()) {
				mExposureWrap.postDelayed(new Runnable() {
					@Override
					public void run() {
						mExposureSeekBar.updateTheme(false);
						mExposureSeekBar.invalidate();
					}
				}, 500);
			}

		} else if (seekBar == zoomSeekBar) {
			// The zoom bar's callbacks are scheduled again 2.5 seconds after release, the same
			// delay as after a pinch.
			zoomSeekBar.postCallbacks(2500L);
		}
	}

	@Override
	public void popupFilter() {
		// Both floating controls are hidden before the popup opens so they do not overlap it.
		zoomSeekBar.setVisibility(View.INVISIBLE);
		mExposureWrap.setVisibility(View.INVISIBLE);

		super.popupFilter();
	}

	@Override
	public void popupHide(boolean hasAnim) {
		// The AE/AF lock text is faded out while a popup is shown and restored when it hides.
		mAeAfLockText.setAlpha(1.0F);
	}

	@Override
	public void popupShow(boolean hasAnim) {
		mAeAfLockText.setAlpha(0);
	}

	/**
	 * Posted and removed only through mExposureWrap, so removeCallbacks on that view cancels any
	 * pending hide before a new one is scheduled.
	 */
	private Runnable hideExposureLayoutRunnable=new Runnable() {
		@Override
		public void run() {
			mExposureWrap.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	protected void setFilter(CameraFilter filter) {
		mCameraView.setFilter(filter);
	}

	public void setShortVideoDurationViewVisibility() {
		// Only ever shows the label, and only when neither zoom nor exposure is visible; it never
		// hides it.
		if (zoomSeekBar.getVisibility() != View.VISIBLE && mExposureWrap.getVisibility() != View.VISIBLE) {
			mShortVideoDuration.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A positive maximum exposure means compensation is supported. The bar range is (max - min) x
	 * 10, e.g. -12..12 gives 240.
	 */
	public void setUpExposure() {
		int maxExposure = camera2Info.getMaxExposure();
		int minExposure = camera2Info.getMinExposure();

		if (maxExposure > 0) {
			mOverlayView.supportExposure(true);
			mExposureSeekBar.setMax((maxExposure - minExposure) * 10);
			mOverlayView.resetExposureValue();
		} else {
			mOverlayView.supportExposure(false);
			mExposureWrap.setVisibility(View.GONE);
		}
		mOverlayView.setLockFocus(false);
		// Focus cancel and hiding the lock text run on the UI thread, directly when already on it.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOverlayView.cancelFocus(false);
				mAeAfLockText.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Sizes the preview for the stored aspect ratio and stacks the floating controls above the
	 * shutter area. It then swaps the preview layout behind a blurred snapshot.
	 */
	public void setupResolution(float ratio) {
		final FrameLayout.LayoutParams previewParams = resetPreviewLayoutParams();

		int shutterBarDefaultSize = mActivity.getShutterBtnDefaultHeight();

		// Ratios are compared as exact floats. Any value other than 1, 4/3 or 16/9 falls through
		// to the screen's own height/width ratio.
		if ((float) ratio == ((float) 1f)) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
			calculate1X1Rate(previewParams, shutterBarDefaultSize);
		} else if ((float) ratio == ((float) (4f / 3f))) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
			calculate4X3Rate(previewParams, shutterBarDefaultSize);
		} else if ((float) ratio == ((float) (16f / 9f))) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
			calculate16X9Rate(previewParams);
		} else {
			ratio = (float) App.screenHeight / (float) App.screenWidth;
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
		}

		float factor = calculateRemainDisposableSpace(screenRate, shutterBarDefaultSize);

		mActivity.updateShutterLayout(factor);

		// Negative spare space is clamped to 0 before 56dp is added. The zoom bar therefore sits
		// at spare + 56dp + shutter height, and the zoom button a further 56dp higher.
		factor = (factor > 0 ? factor : 0)
				+ DensityUtil.dp2px(mActivity, 56);

		previewParams.width = App.screenWidth;
		// Height follows width, e.g. 1080 x 4/3 = 1440.
		previewParams.height = (int) (previewParams.width * ratio);

		final FrameLayout.LayoutParams layoutParams4 =
				(FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
		layoutParams4.bottomMargin = (int) factor
				+ shutterBarDefaultSize
				+ DensityUtil.dp2px(mActivity, 8);

		mExposureWrap.setLayoutParams(layoutParams4);

		FrameLayout.LayoutParams layoutParams5 =
				(FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
		layoutParams5.bottomMargin = (int) factor + shutterBarDefaultSize;
		zoomSeekBar.setLayoutParams(layoutParams5);

		FrameLayout.LayoutParams layoutParams6 =
				(FrameLayout.LayoutParams) mZoomBtn.getLayoutParams();
		layoutParams6.bottomMargin = DensityUtil.dp2px(mActivity, 56) + (int) factor + shutterBarDefaultSize;
		mZoomBtn.setLayoutParams(layoutParams6);

		// Must be set here before showRecordUi or uiRotate reads it for the timer position.
		mRecordingBottomMargin = (int) factor + shutterBarDefaultSize - DensityUtil.dp2px(mActivity, 40);

		FrameLayout.LayoutParams layoutParams7 =
				(FrameLayout.LayoutParams) mShortVideoDuration.getLayoutParams();
		// The duration label shares the exposure panel's bottom margin.
		layoutParams7.bottomMargin = layoutParams4.bottomMargin;
		mShortVideoDuration.setLayoutParams(layoutParams7);
		setShortVideoDurationViewVisibility();

		// Grab the current frame as a blurred placeholder while the preview layout changes
		mCameraView.takeShot(new PhotoCameraView.ShotCallback() {
			@Override
			public void onShot(final IntBuffer rgba, final int width, final int height) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Bitmap blurBitmap = null;
						// A placeholder is captured only when the preview is visible. The first
						// call, made while alpha is still 0 from the constructor, passes null.
						if (mCameraView.getAlpha() != 0) {
							mCameraView.setAlpha(0f);
							blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							blurBitmap.copyPixelsFromBuffer(rgba);
						}
						mActivity.setBlurBitmap(blurBitmap, previewParams, true);
						previewLayout.setLayoutParams(previewParams);
						mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
						// After 400 ms, the filter group is rebuilt and the preview shown. The
						// lock text is then placed under the status bar or 12dp below the preview
						// top.
						mCameraView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mCameraView.updateGroupFilter();
								mCameraView.setAlpha(1.0f);
								int paddingTop = previewLayout.getTop();
								int statusBarHeight = ActivityUiHelper.getStatusBarHeight(mActivity);
								FrameLayout.LayoutParams layoutParams =
										(FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
								// If the preview top is above the status bar, or more than 1.5
								// text heights below it, the text is pinned 6dp under the status
								// bar instead.
								if (paddingTop < statusBarHeight ||
										paddingTop > statusBarHeight + mAeAfLockText.getHeight() * 1.5f) {
									layoutParams.topMargin = statusBarHeight + DensityUtil.dp2px(mActivity, 6);
								} else {
									layoutParams.topMargin = paddingTop + DensityUtil.dp2px(mActivity, 12);
								}
								mAeAfLockText.setLayoutParams(layoutParams);
								mAeAfLockText.setAlpha(1.0f);
							}
						}, 400);
					}
				});
			}
		});
	}

	/**
	 * Switches to recording chrome. It starts the counter, shows the shoot button and the
	 * recording bar, and hides the gallery, top bar and filter controls.
	 */
	public void showRecordUi() {

		mShortVideoDuration.setVisibility(View.INVISIBLE);
		mRecordingTimeView.startCount();
		mRecordingTimeView.setAlpha(1f);
		mShootBtn.setVisibility(View.VISIBLE);
		mGalleryBtn.setVisibility(View.GONE);
		mTopBar.setVisibility(View.INVISIBLE);
		mActivity.setFilterBtnVisibility(View.INVISIBLE);
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);
		mOverlayView.setShowFaceRect(false);
		closeFilterPopup();
		// Pause/resume is offered only when the time view reports isMaxTime. The button is looked
		// up once and reused.
		if (mRecordingTimeView.isMaxTime()) {
			if (mResumePauseBtn == null) {
				mResumePauseBtn = (RotateImageView) mActivity.findViewById(R.id.pause_resume_btn);
				mResumePauseBtn.setOnClickListener(this);
			}
			mResumePauseBtn.setVisibility(View.VISIBLE);
			mResumePauseBtn.setSelected(false);
		} else {
			mResumePauseBtn = null;
		}
		// Reapplies the current rotation so the timer uses the latest mRecordingBottomMargin.
		setRecordingTimeViewRotation((int) mRecordingTimeView.getRotation());
		mActivity.getModuleNameTextView().setVisibility(View.INVISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
		mActivity.getSettingBtn().setVisibility(View.INVISIBLE);
	}

	@Override
	public void startCountDown(int countDownSecond) {
		super.startCountDown(countDownSecond);
		closeFilterPopup();
		// The duration label stays hidden during a countdown until cancelCountDown or recording
		// ends.
		mShortVideoDuration.setVisibility(View.INVISIBLE);
	}

	@Override
	public void uiRotate(int rotation, boolean doAni) {
		super.uiRotate(rotation, doAni);
		mTorchBtnRecording.uiRotate(rotation, doAni);
		mZoomBtn.uiRotate(rotation, doAni);
		// The timer is repositioned on every rotation, not just rotated, since its gravity and
		// margin depend on orientation.
		setRecordingTimeViewRotation(rotation);
	}

	/**
	 * Enabling blur resets its centre and radius. The filter group is rebuilt whether blur is on
	 * or off.
	 */
	public void updateBlur() {
		final boolean isBlurEnabled = CameraPreferences.getInstance().isBlurEnabled();
		mBlurView.setVisibility(isBlurEnabled ? View.VISIBLE : View.INVISIBLE);
		if (isBlurEnabled) {
			mBlurView.reset();
			mCameraView.resetBlur();
		}
		mCameraView.updateGroupFilter();
	}

	public void updateFilter() {
		// Reapplies the current filter and syncs the blur view with the blur preference.
		mCameraView.setFilter(mCurrentFilter);
		mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Enabling resets the strength to 80 each time; disabling only hides the bar. The group is
	 * rebuilt in both cases.
	 */
	public void updateVignette() {
		if (CameraPreferences.getInstance().isVignetteEnabled()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);
		} else {
			mVerticalSeekBar.setVisibility(View.GONE);
		}
		mCameraView.updateGroupFilter();
	}
}
