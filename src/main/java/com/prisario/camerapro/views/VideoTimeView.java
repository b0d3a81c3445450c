package com.prisario.camerapro.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The recording timer. It counts the time spent recording (pauses excluded) and shows it as
 * mm:ss (h:mm:ss past an hour). In time-lapse mode it shows the length of the resulting video
 * instead, that is the recording time divided by {@link #setTimeLapseSeconds}, with
 * hundredths when {@link #setDisplayCentiSeconds} is on. When a maximum time is set, counting
 * stops there and the listener hears {@link CountListener#onCountFinish()}.
 */
public class VideoTimeView extends AppCompatTextView {

    public interface CountListener {
        /** The count reached the maximum time. */
        void onCountFinish();
    }

    private long maxTime = Integer.MAX_VALUE;
    private long accumulated;
    private long startedAt;
    private boolean counting;
    private boolean displayCentiSeconds;
    private float timeLapseSeconds = 1f;
    private CountListener countListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            long duration = getDuration();
            if (duration >= maxTime) {
                accumulated = maxTime;
                counting = false;
                updateText();
                if (countListener != null) {
                    countListener.onCountFinish();
                }
                return;
            }
            updateText();
            handler.postDelayed(this, displayCentiSeconds ? 10 : 1000 - duration % 1000);
        }
    };

    public VideoTimeView(Context context) {
        this(context, null);
    }

    public VideoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    /** The longest recording in milliseconds; Integer.MAX_VALUE for no limit. */
    public void setMaxTime(int maxTimeMillis) {
        this.maxTime = maxTimeMillis;
    }

    public void setOnCountListener(CountListener listener) {
        this.countListener = listener;
    }

    public void setDisplayCentiSeconds(boolean display) {
        this.displayCentiSeconds = display;
        updateText();
    }

    /** Recording milliseconds per millisecond of the resulting video (1 for normal video). */
    public void setTimeLapseSeconds(float seconds) {
        this.timeLapseSeconds = seconds > 0 ? seconds : 1f;
        updateText();
    }

    public float getTimeLapseSeconds() {
        return timeLapseSeconds;
    }

    /** Starts counting from zero. */
    public void startCount() {
        handler.removeCallbacks(ticker);
        accumulated = 0;
        startedAt = SystemClock.uptimeMillis();
        counting = true;
        ticker.run();
    }

    /** Holds the count, keeping the time so far. */
    public void pauseCount() {
        if (counting) {
            accumulated += SystemClock.uptimeMillis() - startedAt;
            counting = false;
            handler.removeCallbacks(ticker);
            updateText();
        }
    }

    /** Goes on counting after {@link #pauseCount()}. */
    public void continueCount() {
        if (!counting) {
            startedAt = SystemClock.uptimeMillis();
            counting = true;
            ticker.run();
        }
    }

    /** Stops and resets to zero. */
    public void cancelCount() {
        counting = false;
        handler.removeCallbacks(ticker);
        accumulated = 0;
        updateText();
    }

    /** Milliseconds recorded so far, pauses excluded. */
    public long getDuration() {
        long duration = accumulated + (counting ? SystemClock.uptimeMillis() - startedAt : 0);
        return Math.min(duration, maxTime);
    }

    public boolean isMaxTime() {
        return getDuration() >= maxTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private void updateText() {
        long shown = (long) (getDuration() / timeLapseSeconds);
        setText(format(shown, displayCentiSeconds));
    }

    static String format(long millis, boolean centi) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        String text = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        if (centi) {
            text += String.format(Locale.US, ".%02d", millis % 1000 / 10);
        }
        return text;
    }
}
