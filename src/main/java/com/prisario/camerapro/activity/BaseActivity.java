package com.prisario.camerapro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.prisario.camerapro.App;
import com.lb.library.DensityUtil;
import com.lb.library.permission.PermissionUtil;

import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.BackgroundExecutor;

import gallerydata.MediaRefresher;

import locale.LocaleUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import cameraPackage.CameraManager;

public abstract class BaseActivity extends AppCompatActivity {
    /** How long an inner screen opened before start-up finished waits for the camera init. */
    private static final long CAMERA_INIT_WAIT_MS = 3000L;
    protected View mContentView;
    /**
     * The permissions the app asks for at start (the splash asks, every screen checks).
     */
    public static String[] PERMISSIONS;
    static {
        // On API 33 and above, per-media read permissions replace the storage pair.
        // ACCESS_MEDIA_LOCATION is asked from R onward.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public static String[] getPermission() {
        return PERMISSIONS;
    }

    static {
        // Runs once when the class loads, before any subclass inflates vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected boolean isFirstActivity() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrap(newBase));
    }

    public void changeNavigationBarColor(int color, boolean whiteStyle) {
        // Below API 26, neither the color nor the light-bar flag is applied.
        if (Build.VERSION.SDK_INT < 26) return;
        Window window = getWindow();
        window.setNavigationBarColor(color);
        View decorView = window.getDecorView();
        int decorViewSystemUiVisibility = decorView.getSystemUiVisibility();
        // The white style sets the light flag, which draws dark navigation icons.
        if (whiteStyle) {
            decorViewSystemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            decorViewSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(decorViewSystemUiVisibility);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(LocaleUtil.updateConfiguration(this, newConfig));
    }

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Final, so subclasses customize through getLayoutId, bindView and
     * interceptBeforeSetContentView.
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isCutout = savedInstanceState.getBoolean("IS_CUTOUT");
            // Only a saved true is copied. A saved false leaves the static flag unchanged.
            if (isCutout) {
                ActivityUiHelper.hasCutout = isCutout;
            }
        }
        Intent intent = getIntent();
        AppHelper.handleIntent(intent);
        // Reached when an inner screen starts before App's startup has marked the app ready.
        // Without the splash permissions, the splash screen handles startup instead.
        if (!isFirstActivity() && !com.lb.library.ActivityTracker.getInstance().isAppReady()) {
            if (!PermissionUtil.hasPermissions(this, getPermission())) {
                jumpToWelcomeActivity();
                return;
            }
            if (!com.lb.library.ActivityTracker.getInstance().isAppReady()) {
                com.lb.library.ActivityTracker.getInstance().setAppReady(true);
                if (ActivityUiHelper.isChromeOs) {
                    App.screenWidth = DensityUtil.dp2px(BaseActivity.this, BaseActivity.this.getResources().getConfiguration().screenWidthDp);
                }
                // Camera init runs in the background while onAppReady runs here; the screen then
                // waits for it (at most CAMERA_INIT_WAIT_MS). If init failed or did not finish in
                // time, the splash takes over.
                final CountDownLatch latch = new CountDownLatch(1);
                final AtomicBoolean cameraReady = new AtomicBoolean();
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            cameraReady.set(CameraManager.getInstance().init(BaseActivity.this.getApplicationContext()));
                        } finally {
                            latch.countDown();
                        }
                    }
                });
                AppHelper.onAppReady(this.getApplication());
                boolean finished;
                try {
                    finished = latch.await(CAMERA_INIT_WAIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    finished = false;
                }
                if (!finished || !cameraReady.get()) {
                    this.jumpToWelcomeActivity();
                    return;
                }
            }

            MediaRefresher.getInstance().refresh();
        }
        com.lb.library.ActivityTracker.getInstance().init(this.getApplication());
        if (this.interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        LocaleUtil.onCreate(this, savedInstanceState);
        int layoutId = this.getLayoutId();
        // A layout id of 0 or less skips inflation, and bindView then receives a null view.
        if (layoutId > 0) {
            mContentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    public void jumpToWelcomeActivity() {
        // The welcome (splash) screen is the app's launcher activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            this.finish();
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (this.getIntent() != null) {
            // The data URI of the current intent is carried over to the splash screen.
            intent.setData(this.getIntent().getData());
        }

        this.startActivity(intent);
        this.finish();
    }

    protected void onNewIntent(Intent intent) {
        AppHelper.handleIntent(intent);
        super.onNewIntent(intent);
    }

    protected void onDestroy() {
        LocaleUtil.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Whether onResume re-applies the app language (CameraActivity does not).
     */
    protected boolean appliesLocaleOnResume() {
        return true;
    }

    protected void onResume() {
        super.onResume();
        // CameraActivity skips the locale resume hook.
        if (appliesLocaleOnResume()) {
            LocaleUtil.onResume(this);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity restore the cutout flag in onCreate.
        outState.putBoolean("IS_CUTOUT", ActivityUiHelper.hasCutout);
    }
}
