/*
 * Serves as the base for the app's activities. Its final onCreate restores a cutout flag and
 * checks readiness. When a non-first activity starts before the app is ready, it either sends the
 * user to SplashActivity or finishes app initialization itself, and only then inflates the
 * subclass layout. Subclasses supply a layout id and bindView, and may override isFirstActivity
 * and interceptBeforeSetContentView to change that flow. Locale hooks run in attachBaseContext,
 * onCreate, onResume, onConfigurationChanged and onDestroy.
 */
package com.prisario.camerapro.activity;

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

import cameraPackage.CameraManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected View mContentView;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returning true skips the readiness check in onCreate; by default every activity goes through
     * it.
     */
    protected boolean isFirstActivity() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrap(newBase));
    }

    /**
     * Does nothing below API 26. A true whiteStyle sets the light navigation bar flag and false
     * clears it, leaving the other system UI flags as they were.
     */
    public void changeNavigationBarColor(int color, boolean whiteStyle) {
        if (Build.VERSION.SDK_INT < 26) return;
        Window window = getWindow();
        window.setNavigationBarColor(color);
        View decorView = window.getDecorView();
        int decorViewSystemUiVisibility = decorView.getSystemUiVisibility();
        if (whiteStyle) {
            decorViewSystemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            decorViewSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(decorViewSystemUiVisibility);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is applied to the new configuration before it reaches the framework.
        super.onConfigurationChanged(LocaleUtil.updateConfiguration(this, newConfig));
    }

    /**
     * Returning true ends onCreate after ActivityTracker init, before locale setup and layout
     * inflation, so bindView is not called.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a true saved value is copied, so a restored false never clears a flag already
            // set in this process.
            boolean isCutout = savedInstanceState.getBoolean("IS_CUTOUT");
            if (isCutout) {
                ActivityUiHelper.hasCutout = isCutout;
            }
        }
        Intent intent = getIntent();
        AppHelper.handleIntent(intent);
        // When the app is not ready, missing permissions send the user to the splash; otherwise
        // readiness is completed here.
        if (!isFirstActivity() && !com.lb.library.ActivityTracker.getInstance().isAppReady()) {
            if (!PermissionUtil.hasPermissions(this, SplashActivity.getPermission())) {
                jumpToWelcomeActivity();
                return;
            }
            // Checked again because the photo editor callback in App may have set readiness since
            // the check above.
            if (!com.lb.library.ActivityTracker.getInstance().isAppReady()) {
                com.lb.library.ActivityTracker.getInstance().setAppReady(true);
                if (ActivityUiHelper.isChromeOs) {
                    App.screenWidth = DensityUtil.dp2px(BaseActivity.this, BaseActivity.this.getResources().getConfiguration().screenWidthDp);
                }
                // Camera init runs in the background and the latch is awaited (at most 3 s) after
                // onAppReady returns. If it has not counted down by then, or init returned false,
                // the splash takes over.
                CountDownLatch latch = new CountDownLatch(1);
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        // The latch counts down only on a true result, so a failed init looks the
                        // same as a timeout.
                        if (CameraManager.getInstance().init(BaseActivity.this.getApplicationContext())) {
                            latch.countDown();
                        }

                    }
                });
                AppHelper.onAppReady(this.getApplication());
                // Blocks the main thread for up to 3 s. An interrupt is ignored and then acts like
                // a timeout through the count check below.
                try { latch.await(3, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
                if (latch.getCount() == 1L) {
                    this.jumpToWelcomeActivity();
                    return;
                }
            }

            // Reached when permissions are granted, whether readiness was completed here or was
            // already set by another thread.
            MediaRefresher.getInstance().refresh();
        }
        com.lb.library.ActivityTracker.getInstance().init(this.getApplication());
        if (this.interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        LocaleUtil.onCreate(this, savedInstanceState);
        int layoutId = this.getLayoutId();
        // A layout id of 0 or less skips inflation, so bindView receives a null mContentView.
        if (layoutId > 0) {
            mContentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    public void jumpToWelcomeActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        // The splash starts as a new task and gets this intent's data URI, and this activity then
        // finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (this.getIntent() != null) {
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

    protected void onResume() {
        super.onResume();
        // CameraActivity is left out of the locale resume hook.
        if (!(this instanceof CameraActivity)) {
            LocaleUtil.onResume(this);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the process-wide cutout flag so onCreate can restore it from a saved state.
        outState.putBoolean("IS_CUTOUT", ActivityUiHelper.hasCutout);
    }
}
