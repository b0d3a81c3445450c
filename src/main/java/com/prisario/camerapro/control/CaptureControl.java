package com.prisario.camerapro.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.camera.CameraPreferences;
import app.camera.SoundPlayer;
import cameraPackage.CameraManager;

/**
 * Burst shooting: a held burst takes pictures one after another until stopped (or
 * {@link #MAX_BURST} pictures); a timed burst takes the number of pictures set in the settings
 * with the interval set there. The mode's controls hide while a burst runs.
 */
public class CaptureControl {

    public interface CaptureControlListener {
        void onShowViews();

        void onHideViews();
    }

    public static final int MAX_BURST = 99;
    private static final long POLL_MS = 50;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptureControlListener listener;
    private boolean bursting;
    private int remaining;
    private long intervalMs;
    private long nextShotTime;
    private int taken;

    public CaptureControl(Activity activity) {
        this.activity = activity;
    }

    public void setListener(CaptureControlListener listener) {
        this.listener = listener;
    }

    /**
     * A held burst, shown on {@code anchor} (may be null); {@code fromShutter} is true when the
     * shutter started it, false for a long press.
     */
    public void startBurst(View anchor, boolean fromShutter) {
        start(MAX_BURST, 0);
    }

    /** A timed burst: the number of pictures and the interval (seconds) set in the settings. */
    public void startAutoBurst() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        start(Math.max(1, prefs.getTimeBurstCount()), Math.max(0, prefs.getTimeBurstInterval()) * 1000L);
    }

    private void start(int count, long interval) {
        if (bursting) {
            return;
        }
        bursting = true;
        remaining = count;
        intervalMs = interval;
        taken = 0;
        nextShotTime = 0;
        if (listener != null) {
            listener.onHideViews();
        }
        handler.post(step);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!bursting) {
                return;
            }
            if (activity != null && activity.isFinishing()) {
                stopBurst();
                return;
            }
            CameraManager camera = CameraManager.getInstance();
            if (camera.isTakingPicture() || android.os.SystemClock.uptimeMillis() < nextShotTime) {
                handler.postDelayed(this, POLL_MS);
                return;
            }
            if (remaining <= 0) {
                stopBurst();
                return;
            }
            remaining--;
            taken++;
            nextShotTime = android.os.SystemClock.uptimeMillis() + intervalMs;
            if (CameraPreferences.getInstance().isShutterEnabled()) {
                SoundPlayer.getInstance().playClickBurst();
            }
            camera.takePicture();
            handler.postDelayed(this, POLL_MS);
        }
    };

    /** Pictures taken by the burst in progress (or the last one). */
    public int getBurstCount() {
        return taken;
    }

    public boolean isBursting() {
        return bursting;
    }

    public void stopBurst() {
        if (!bursting) {
            return;
        }
        bursting = false;
        handler.removeCallbacks(step);
        if (listener != null) {
            listener.onShowViews();
        }
    }
}
