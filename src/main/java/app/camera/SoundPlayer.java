/*
 * Plays camera interface sounds from one process-wide SoundPool. load builds the pool on a
 * TaskRunner task and stores the ids of six raw samples, which the play methods use. Beep,
 * focus-complete and shutter playback are queued on TaskRunner and take the same class lock as
 * load. Click-burst and video start/stop play on the calling thread without that lock. Until
 * load's task has built the pool, soundPool is null and those plays do nothing.
 */
package app.camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import media.hd.photo.selfie.camera.R;

public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private SoundPool soundPool;

    private int clickBurstId;
    private int beepId;
    private int focusCompleteId;
    private int videoStartId;
    private int videoStopId;
    private int shutterId;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void load(final Context context) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SoundPlayer.class) {
                    // With at most one stream, a newly started sound can stop one that is still
                    // playing.
                    soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType
                            (AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
                    // Each load returns its sample id at once. The ids are kept for the later play
                    // calls.
                    clickBurstId = soundPool.load(context, R.raw.camera_click_burst, 1);
                    beepId = soundPool.load(context, R.raw.beep_once, 1);
                    focusCompleteId = soundPool.load(context, R.raw.focus_complete, 1);
                    videoStartId = soundPool.load(context, R.raw.video_start, 1);
                    videoStopId = soundPool.load(context, R.raw.video_stop, 1);
                    shutterId = soundPool.load(context, R.raw.shutter, 1);
                }
            }
        });
    }

    public void playBeep() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SoundPlayer.class) {
                    if (null != soundPool) {
                        // Plays at full volume on both channels, priority 0, with no looping and
                        // at normal rate.
                        soundPool.play(beepId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
        });
    }

    public void playClickBurst() {
        if (null != soundPool) {
            soundPool.play(clickBurstId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void playFocusComplete() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SoundPlayer.class) {
                    if (null != soundPool) {
                        soundPool.play(focusCompleteId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
        });
    }

    public void playVideoStartOrStop(boolean start) {
        // Only the video sounds check the shutter-sound preference. The other sounds play
        // regardless of it.
        if (null != soundPool && CameraPreferences.getInstance().isShutterEnabled()) {
            soundPool.play(start ? videoStartId : videoStopId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void playShutter() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SoundPlayer.class) {
                    if (null != soundPool) {
                        soundPool.play(shutterId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
        });
    }
}
