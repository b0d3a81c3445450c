package com.prisario.camerapro.control;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.camera.CameraPreferences;
import cameraPackage.CameraManager;

/**
 * Voice control: while started, listens to the microphone through AudioRecord and fires the
 * shutter of the attached screen when the sound level rises above the threshold that the
 * sensitivity setting gives (-3 hears only loud sounds, 3 hears quiet ones).
 */
public class CameraController {

    /** The screen whose shutter voice control fires. */
    public interface VoiceShutterListener {
        void onVoiceShutter();
    }

    private static final String TAG = "CameraController";
    private static final int SAMPLE_RATE = 8000;
    /** Level (dBFS) that fires at sensitivity 0; each sensitivity step moves it by STEP_DB. */
    static final double BASE_THRESHOLD_DB = -20.0;
    static final double STEP_DB = 5.0;
    /** No second shot within this time of the first. */
    static final long COOLDOWN_MS = 2000;

    private static final CameraController instance = new CameraController();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private volatile double thresholdDb = BASE_THRESHOLD_DB;
    private volatile boolean running;
    /** The listening thread's own flag: each start gets a new one, stop clears it. */
    private java.util.concurrent.atomic.AtomicBoolean active;
    private Thread thread;
    private volatile long lastFireTime;

    private CameraController() {
    }

    public static CameraController getInstance() {
        return instance;
    }

    /** The screen to fire (it implements {@link VoiceShutterListener}). */
    public void attach(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Sets the sensitivity, "-3" to "3" as the settings store it. */
    public void updateSensitivity(String sensitivity) {
        thresholdDb = thresholdDb(sensitivity);
    }

    /** The level (dBFS) a sound must reach to fire at this sensitivity. */
    static double thresholdDb(String sensitivity) {
        int steps = 0;
        try {
            steps = Integer.parseInt(sensitivity.trim());
        } catch (RuntimeException ignored) {
            // unknown value: the middle sensitivity
        }
        steps = Math.max(-3, Math.min(3, steps));
        return BASE_THRESHOLD_DB - steps * STEP_DB;
    }

    /** The level of 16-bit samples in dB below full scale (RMS; -120 for silence). */
    static double levelDb(short[] samples, int count) {
        if (count <= 0) {
            return -120.0;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? -120.0 : 20 * Math.log10(rms / 32767.0);
    }

    /** Starts listening (from a background thread or the UI thread), at the sensitivity set. */
    public synchronized void start() {
        updateSensitivity(CameraPreferences.getInstance().getVoiceControlSensitivity());
        running = true;
        if (thread != null) {
            return;
        }
        lastFireTime = SystemClock.elapsedRealtime() - COOLDOWN_MS;
        final java.util.concurrent.atomic.AtomicBoolean flag = new java.util.concurrent.atomic.AtomicBoolean(true);
        active = flag;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(flag);
            }
        }, "VoiceControl");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops listening and frees the microphone. */
    public synchronized void stop() {
        if (active != null) {
            active.set(false);
            active = null;
        }
        running = false;
        thread = null;
    }

    /** Pauses (false) or resumes (true) firing while listening goes on. */
    public void setRunning(boolean running) {
        this.running = running;
    }

    private void listen(java.util.concurrent.atomic.AtomicBoolean active) {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        short[] buffer = new short[SAMPLE_RATE / 10];
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, buffer.length * 4));
        } catch (RuntimeException e) {
            Log.e(TAG, "microphone", e);
            ended(active);
            return;
        }
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                ended(active);
                return;
            }
            record.startRecording();
            while (active.get()) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    SystemClock.sleep(20);
                    continue;
                }
                onSamples(buffer, n);
            }
            record.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "listen", e);
        } finally {
            record.release();
        }
    }

    /** A listening thread ended by itself (no microphone): a later start may try again. */
    private synchronized void ended(java.util.concurrent.atomic.AtomicBoolean flag) {
        if (active == flag) {
            active = null;
            thread = null;
        }
    }

    /** One buffer heard: fires when loud enough, not paused, not in the cooldown, camera idle. */
    void onSamples(short[] samples, int count) {
        if (!running || levelDb(samples, count) < thresholdDb) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastFireTime < COOLDOWN_MS || CameraManager.getInstance().isBusy()) {
            return;
        }
        lastFireTime = now;
        final Activity target = activity;
        if (target instanceof VoiceShutterListener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!target.isFinishing()) {
                        ((VoiceShutterListener) target).onVoiceShutter();
                    }
                }
            });
        }
    }
}
