package com.prisario.camerapro.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.prisario.camerapro.views.rotate.RotateImageView;

import app.camera.CameraPreferences;
import media.hd.photo.selfie.camera.R;

/**
 * The shutter. A tap is a click and a hold a long click (View's own listeners). When zoom is
 * supported, a sideways drag instead zooms: the listener hears the start, each offset from the
 * touch-down point (at most {@code R.dimen.shutter_btn_offset} either way, the button follows
 * the finger) and the end, and no click or long click follows.
 * <p>
 * Its ring tells the mode: a pulsing ring while voice capture listens, a filling ring that
 * measures a short video's length, a turning ring while a time lapse records.
 */
public class ShutterButton extends RotateImageView {

    public enum ShutterMode {
        PHOTO, VOICE_PHOTO, VIDEO, SHORT_VIDEO, TIME_LAPSE
    }

    public interface ShutterButtonListener {
        /** Horizontal distance (px) from where the finger went down, clamped to the range. */
        void onDrag(float offset);

        void onDragStart();

        void onDragEnd();
    }

    protected final int touchSlop;
    private final int maxOffset;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final ValueAnimator voiceAnimator = ValueAnimator.ofFloat(0f, 1f);
    private final ValueAnimator timeLapseAnimator = ValueAnimator.ofFloat(0f, 360f);
    private ShutterMode mode = ShutterMode.PHOTO;
    private ShutterButtonListener listener;
    private boolean zoomSupported;
    private boolean vibrationFeedback;
    private int shortVideoSeconds = 15;
    private long progressStart = -1;
    private float downX;
    private float downY;
    private boolean dragging;

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxOffset = getResources().getDimensionPixelSize(R.dimen.shutter_btn_offset);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        ringPaint.setColor(ContextCompat.getColor(context, R.color.cameracolorPrimary));
        voiceAnimator.setDuration(800);
        voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        voiceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        timeLapseAnimator.setDuration(2000);
        timeLapseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        timeLapseAnimator.setInterpolator(new LinearInterpolator());
        ValueAnimator.AnimatorUpdateListener redraw = a -> invalidate();
        voiceAnimator.addUpdateListener(redraw);
        timeLapseAnimator.addUpdateListener(redraw);
    }

    public void setListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    public void setMode(ShutterMode mode) {
        this.mode = mode;
        if (mode != ShutterMode.VOICE_PHOTO) {
            stopVoiceAnimator();
        }
        if (mode != ShutterMode.SHORT_VIDEO) {
            stopProgressAnimator();
        }
        if (mode != ShutterMode.TIME_LAPSE) {
            stopTimeLapseAnim();
        }
        invalidate();
    }

    /** Whether a sideways drag zooms (the camera can zoom); else a drag is just a press. */
    public void isZoomSupported(boolean supported) {
        this.zoomSupported = supported;
    }

    /** Whether a click gives a short vibration. */
    public void setVibrationFeedback(boolean enabled) {
        this.vibrationFeedback = enabled;
    }

    @Override
    public boolean performClick() {
        if (vibrationFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return super.performClick();
    }

    // --- voice capture: a pulsing ring while listening ---

    public void startVoiceAnimator() {
        if (!voiceAnimator.isStarted()) {
            voiceAnimator.start();
        }
    }

    public void stopVoiceAnimator() {
        voiceAnimator.cancel();
        invalidate();
    }

    // --- short video: a ring that fills over the chosen length ---

    /** Takes the short-video length from the settings (seconds; Integer.MAX_VALUE is no limit). */
    public void updateShortVideoDuration() {
        shortVideoSeconds = CameraPreferences.getInstance().getShortVideoDuration();
    }

    /** Starts the ring; it fills in real time (not animator time) over the video's length. */
    public void startProgressAnimator() {
        progressStart = -1;
        if (shortVideoSeconds == Integer.MAX_VALUE || shortVideoSeconds <= 0) {
            return;
        }
        progressStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopProgressAnimator() {
        progressStart = -1;
        invalidate();
    }

    /** How much of the short video's length has passed, 0..1. */
    public float getProgress() {
        if (progressStart < 0) {
            return 0f;
        }
        return Math.min(1f, (SystemClock.uptimeMillis() - progressStart) / (shortVideoSeconds * 1000f));
    }

    // --- time lapse: a turning ring while recording ---

    public void startTimeLapseAnim() {
        if (timeLapseAnimator.isPaused()) {
            timeLapseAnimator.resume();
        } else if (!timeLapseAnimator.isStarted()) {
            timeLapseAnimator.start();
        }
    }

    public void pauseTimeLapseAnim() {
        timeLapseAnimator.pause();
    }

    public void stopTimeLapseAnim() {
        timeLapseAnimator.cancel();
        invalidate();
    }

    // --- touch ---

    /** Whether a move of the finger may become a drag. */
    protected boolean canStartDrag() {
        return zoomSupported && listener != null;
    }

    protected void onDragBegin() {
        listener.onDragStart();
    }

    /** The finger is dx, dy from where it went down. */
    protected void onDragMove(float dx, float dy) {
        float offset = Math.max(-maxOffset, Math.min(maxOffset, dx));
        setTranslationX(offset);
        listener.onDrag(offset);
    }

    protected void onDragFinish() {
        animate().translationX(0).setDuration(150).start();
        listener.onDragEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && isEnabled() && canStartDrag() && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // the press ends here: no click and no long click after a drag
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    onDragBegin();
                }
                if (dragging) {
                    onDragMove(dx, dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onDragFinish();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mode == ShutterMode.VOICE_PHOTO && voiceAnimator.isRunning()) {
            ringPaint.setAlpha((int) (255 * (0.3f + 0.7f * (float) voiceAnimator.getAnimatedValue())));
            canvas.drawOval(ringRect, ringPaint);
        } else if (mode == ShutterMode.SHORT_VIDEO && progressStart >= 0) {
            ringPaint.setAlpha(255);
            float progress = getProgress();
            canvas.drawArc(ringRect, -90, 360 * progress, false, ringPaint);
            if (progress < 1f) {
                postInvalidateOnAnimation();
            }
        } else if (mode == ShutterMode.TIME_LAPSE && timeLapseAnimator.isStarted()) {
            ringPaint.setAlpha(255);
            canvas.drawArc(ringRect, (float) timeLapseAnimator.getAnimatedValue() - 90, 90, false, ringPaint);
        }
    }
}
