/*
 * Gates start-up on camera support and runtime permissions, then launches the camera. bindView
 * checks for a camera and calls grantPermissions, which either requests the SDK-dependent
 * PERMISSIONS through PermissionUtil with a rationale dialog or goes straight to startInitData. A
 * partial grant follows the denial path to a settings dialog, and returning from settings either
 * proceeds or ends the activity. startInitData runs camera setup on a background thread and posts
 * a 100 ms window check; the flags isCameraInit and isStartedActivity let whichever finishes last
 * call startActivity, which resets several camera preferences, opens the camera and replaces this
 * screen with CameraActivity.
 */
package com.prisario.camerapro.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import com.prisario.camerapro.App;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MessageToast;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.CameraPreferences;
import app.camera.BackgroundExecutor;
import app.camera.DialogFactory;

import java.util.List;

import media.hd.photo.selfie.camera.R;

import album.AlbumScanner;
import cameraPackage.CameraManager;

public class SplashActivity extends BaseActivity implements PermissionUtil.PermissionCallbacks {
	/**
	 * Shared by the runtime request and the settings dialog, so onActivityResult recognises the
	 * return from settings.
	 */
	private final static int REQUEST_CODE_FOR_PERMISSIONS = 1;
	/**
	 * True once camera setup has succeeded, here or in an earlier launch within this process.
	 */
	private boolean isCameraInit;
	/**
	 * Set when the delayed window check calls startActivity; with isCameraInit it decides which
	 * path launches the camera.
	 */
	private boolean isStartedActivity;
	/**
	 * Modify the permissions that need to be applied here
	 */
	public static String[] PERMISSIONS;
	static {
		// Android 13 and later ask for media permissions instead of storage ones; Android 11 and
		// 12 add ACCESS_MEDIA_LOCATION to the storage pair.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			PERMISSIONS = new String[]{permission.CAMERA, permission.READ_MEDIA_IMAGES,permission.READ_MEDIA_VIDEO, permission.ACCESS_MEDIA_LOCATION};
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			PERMISSIONS = new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE, permission.ACCESS_MEDIA_LOCATION};
		} else {
			PERMISSIONS = new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
		}
	}

	public static String[] getPermission() {
		return PERMISSIONS;
	}

	private void grantPermissions() {
		if (!PermissionUtil.hasPermissions(this, getPermission())) {
			CommenMaterialDialog.Params dialog = DialogFactory.createDialogBuilder(this);
			StringBuilder sb = new StringBuilder();
			// The rationale lists only the storage and camera groups still missing, one per line.
			if (!PermissionUtil.hasPermissions(this, android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO} : new String[]{permission.WRITE_EXTERNAL_STORAGE})) {
				sb.append(getString(R.string.m_permissions_storage_ask));
			}
			if (!PermissionUtil.hasPermissions(this, permission.CAMERA)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(getString(R.string.m_permissions_camera_ask));
			}
			dialog.message = sb.toString();
			PermissionUtil.request(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_PERMISSIONS, getPermission()).setDialog(dialog).build());
		} else {
			startInitData();
		}
	}

	private void openMainActivityWithPrivacy() {
		grantPermissions();
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		// A launcher start into a task that already holds other activities is finished at once, so
		// the splash does not open over the running app.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
				return;
			}
		}
		isCameraInit = false;
		isStartedActivity = false;
		ActivityUiHelper.setupActivity(this, null);
		// Without any camera, the toast is shown and nothing else starts.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			openMainActivityWithPrivacy();
		} else {
			MessageToast.show(this, R.string.not_support_camera_tip);
		}
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected boolean isFirstActivity() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
			if (PermissionUtil.hasPermissions(this, getPermission())) {
				startInitData();
			} else {
				AndroidUtil.end(this);
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		CommenMaterialDialog.Params dialog = DialogFactory.createDialogBuilder(this);
		if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
			StringBuilder sb = new StringBuilder();
			if (!PermissionUtil.hasPermissions(this, permission.WRITE_EXTERNAL_STORAGE)) {
				sb.append(getString(R.string.m_permissions_storage_ask_again));
			}
			if (!PermissionUtil.hasPermissions(this, permission.CAMERA)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(getString(R.string.m_permissions_camera_ask_again));
			}
			dialog.message = sb.toString();
		}
		new PermissionSettingsDialog.Builder(this).setDialog(dialog).setRequestCode(requestCode).build().show();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == REQUEST_CODE_FOR_PERMISSIONS) {
			// A partial grant is handled as a denial.
			if (PermissionUtil.hasPermissions(this, getPermission())) {
				startInitData();
			} else {
				onPermissionsDenied(requestCode, perms);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionUtil routes the results to onPermissionsGranted or onPermissionsDenied.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	public void startActivity() {
		isStartedActivity = true;
		// Does nothing until setup has succeeded; the setup callback calls this again once
		// isCameraInit turns true.
		if (isCameraInit) {
			CameraPreferences.getInstance().setTimeBurstEnabled(false);
			CameraPreferences.getInstance().setBlurEnabled(false);
			CameraPreferences.getInstance().setVignetteEnabled(false);
			CameraPreferences.getInstance().setEditLocation(null);
			AppHelper.initialized = true;
			AppHelper.openCamera(SplashActivity.this, new Runnable() {
				@Override
				public void run() {
					AndroidUtil.start(SplashActivity.this, CameraActivity.class);
					AndroidUtil.end(SplashActivity.this);
				}
			});
		}
	}

	public void startInitData() {
		// The global flag is set before the background work, so a later splash in this process
		// skips setup and marks the camera ready at once; if init returns false, isCameraInit
		// stays false and the camera is not opened.
		if (!com.lb.library.InitState.getInstance().isInitialized()) {
			com.lb.library.InitState.getInstance().setInitialized(true);
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (ActivityUiHelper.isTablet) {
						App.screenWidth = DensityUtil.dp2px(SplashActivity.this, getResources().getConfiguration().screenWidthDp);
						App.screenHeight = DensityUtil.dp2px(SplashActivity.this, getResources().getConfiguration().screenHeightDp);
					}
					boolean success = CameraManager.getInstance().init(SplashActivity.this);
					if (success) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isCameraInit = true;
								if (isStartedActivity) {
									startActivity();
								}
							}
						});
					}
				}
			});
			AppHelper.init(getApplication());
		} else {
			isCameraInit = true;
		}
		AlbumScanner.getInstance().startScan();
		AppHelper.prepare(getApplicationContext());
		View decorView = getWindow().getDecorView();
		// Posted 100 ms later on the decor view; a null insets result leaves hasNotch unchanged,
		// and startActivity runs in every case.
		decorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					WindowInsets windowInsets = decorView.getRootWindowInsets();
					if (windowInsets != null) {
						if (windowInsets.getDisplayCutout() != null) {
							ActivityUiHelper.hasNotch = true;
						}
					}
				} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					int screenHeight = decorView.getHeight();
					App.screenHeight = screenHeight;
				}
				startActivity();
			}
		}, 100);
	}
}
