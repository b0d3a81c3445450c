package com.prisario.camerapro.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.camerapro.module.photo.PhotoUI;

import app.camera.CameraPreferences;
import app.camera.SoundPlayer;
import cameraPackage.CameraManager;

/**
 * Burst shooting: a held burst takes pictures one after another until the finger that started it
 * lifts, the burst is stopped, or {@link #MAX_BURST} pictures; a timed burst takes the number of
 * pictures set in the settings with the interval set there. The photo screen's burst counter
 * shows the pictures taken, and the timed burst's countdown the seconds to its next picture. The
 * mode's controls hide while a burst runs.
 */
public class CaptureControl {

    public interface CaptureControlListener {
        void onShowViews();

        void onHideViews();
    }

    public static final int MAX_BURST = 99;
    private static final long POLL_MS = 50;

    private final Activity activity;
    private final PhotoUI photoUi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptureControlListener listener;
    private boolean bursting;
    private int remaining;
    private long intervalMs;
    private long nextShotTime;
    private int taken;
    /** The view held down to start the burst in progress; its finger lifting stops it. */
    private View holdView;

    public CaptureControl(Activity activity, PhotoUI photoUi) {
        this.activity = activity;
        this.photoUi = photoUi;
    }

    public void setListener(CaptureControlListener listener) {
        this.listener = listener;
    }

    /**
     * A held burst. {@code fromShutter} is true when a shutter click started it: it runs until
     * stopped. False for a long press of {@code anchor}: it stops when that finger lifts.
     */
    public void startBurst(View anchor, boolean fromShutter) {
        if (start(MAX_BURST, 0) && anchor != null && !fromShutter) {
            holdView = anchor;
            holdView.setOnTouchListener(liftListener);
        }
    }

    /** A timed burst: the number of pictures and the interval (seconds) set in the settings. */
    public void startAutoBurst() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        start(Math.max(1, prefs.getTimeBurstCount()), Math.max(0, prefs.getTimeBurstInterval()) * 1000L);
    }

    private boolean start(int count, long interval) {
        if (bursting) {
            return false;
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
        return true;
    }

    private final View.OnTouchListener liftListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                stopBurst();
            }
            // the button goes on with the event (its press state, no click after a long press)
            return false;
        }
    };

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
            long now = android.os.SystemClock.uptimeMillis();
            if (intervalMs > 0 && taken > 0 && remaining > 0) {
                // whole seconds to the next picture, e.g. 1.2 s left shows "2s"
                photoUi.mTimedBurstCountTimeView.setText((Math.max(0, nextShotTime - now) + 999) / 1000 + "s");
            }
            if (camera.isTakingPicture() || (remaining > 0 && now < nextShotTime)) {
                handler.postDelayed(this, POLL_MS);
                return;
            }
            if (remaining <= 0) {
                stopBurst();
                return;
            }
            remaining--;
            taken++;
            nextShotTime = now + intervalMs;
            if (CameraPreferences.getInstance().isShutterEnabled()) {
                SoundPlayer.getInstance().playClickBurst();
            }
            camera.takePicture();
            photoUi.mBurstCountText.setText(String.valueOf(taken));
            photoUi.mBurstCountText.setVisibility(View.VISIBLE);
            handler.postDelayed(this, POLL_MS);
        }
    };

    public boolean isBursting() {
        return bursting;
    }

    public void stopBurst() {
        if (!bursting) {
            return;
        }
        bursting = false;
        handler.removeCallbacks(step);
        if (holdView != null) {
            holdView.setOnTouchListener(null);
            holdView = null;
        }
        photoUi.mBurstCountText.setVisibility(View.GONE);
        photoUi.mTimedBurstCountTimeView.setText("");
        if (listener != null) {
            listener.onShowViews();
        }
    }
}
