package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.Face;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.camerapro.entity.AutoLevelClipData;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraPreferences;
import app.camera.SoundPlayer;
import media.hd.photo.selfie.camera.R;

/**
 * The layer over the preview. It turns touches into the screen's camera gestures: a tap is a
 * focus point, a long press a focus-and-lock point, a pinch a run of zoom factors, a vertical
 * fling switches the camera and a horizontal one opens the filters. It draws the focus ring, the
 * grid, detected faces, the level line and the self-timer count, and tells the module when the
 * count is over.
 */
public class CameraOverlayView extends View {

    /** The module's side of the self-timer. */
    public interface OverlayListener {
        /** A count started (voice capture stops listening meanwhile). */
        void onCountDownStart();

        /** The count reached zero: take the picture or start recording. */
        void onCountDownFinished();
    }

    /** The screen's side of the gestures on the preview. */
    public interface GestureListener {
        /** True when the screen uses this tap itself (e.g. to close a panel); no focus then. */
        boolean interceptSingleTapUp(MotionEvent e);

        /** A tap at this point of the preview: focus there. */
        void onSingleTapUp(float x, float y);

        /** A long press at this point: focus there and lock focus and exposure. */
        void onLongPress(float x, float y);

        void onFlingOpenFilter();

        void onFlingSwitchCamera();

        void onScaleBegin(ScaleGestureDetector detector);

        /** A pinch step; the detector's scale factor is the zoom change asked for. */
        void onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /** The screen's side of focus lock and exposure. */
    public interface FocusListener {
        /** Focus and exposure were locked by a long press. */
        void onLockExposureStart();

        /** The exposure offset went back to 0; the screen resets its exposure bar. */
        void onResetExposureValue();
    }

    private static final long FOCUS_HIDE_DELAY = 1000;
    private static final int FLING_MIN_VELOCITY = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final int themeColor;
    private final float focusRadius;

    private GestureListener gestureListener;
    private FocusListener focusListener;
    private OverlayListener overlayListener;

    // focus ring
    private float focusX = -1;
    private float focusY = -1;
    private boolean focusShown;
    private boolean focusing;
    private boolean lockFocus;
    private long focusStart;
    private final Runnable hideFocus = () -> {
        focusShown = false;
        invalidate();
    };

    // zoom and exposure
    private boolean zoomSupported;
    private boolean scaling;
    private boolean exposureSupported;

    // grid, faces, level, collage
    private boolean gridEnabled;
    private int lineType;
    // shown unless a mode hides them (short video while recording); the camera sends faces only
    // when face detection is on
    private boolean showFaceRect = true;
    private boolean faceMirror;
    private Rect activeArray;
    private int sensorOrientation;
    private static final long FACE_SWITCH_DELAY = 70;
    private static final long FACE_CLEAR_DELAY = 300;
    private static final int FACE_HOLD_MAX = 30;
    private List<RectF> shownFaces;
    private List<RectF> pendingFaces;
    private boolean faceSwitchPending;
    private int faceHoldCount;
    private final Runnable switchFaces = () -> {
        faceSwitchPending = false;
        shownFaces = pendingFaces;
        invalidate();
    };
    private final Runnable clearFaces = () -> {
        shownFaces = null;
        invalidate();
    };
    private float pitch;
    private float roll;
    private int orientation = -1;
    private boolean autoLevel;
    private int which;

    // self-timer
    private int countDown;
    private final Runnable countDownTick = new Runnable() {
        @Override
        public void run() {
            countDown--;
            invalidate();
            if (countDown > 0) {
                // each second shown beeps, with the countdown sound on
                if (CameraPreferences.getInstance().isTimerSoundEffectsEnabled()) {
                    SoundPlayer.getInstance().playBeep();
                }
                handler.postDelayed(this, 1000);
            } else if (overlayListener != null) {
                overlayListener.onCountDownFinished();
            }
        }
    };

    public CameraOverlayView(Context context) {
        this(context, null);
    }

    public CameraOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeColor = ContextCompat.getColor(context, R.color.cameracolorPrimary);
        focusRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 96, getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null && !gestureListener.interceptSingleTapUp(e)) {
                    gestureListener.onSingleTapUp(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (scaling || gestureListener == null) {
                    return;
                }
                startFocusAnim(e.getX(), e.getY());
                setLockFocus(true);
                if (focusListener != null) {
                    focusListener.onLockExposureStart();
                }
                gestureListener.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (scaling || gestureListener == null || e2.getPointerCount() > 1) {
                    return false;
                }
                if (Math.abs(vy) > Math.abs(vx) && Math.abs(vy) > FLING_MIN_VELOCITY) {
                    gestureListener.onFlingSwitchCamera();
                    return true;
                }
                if (Math.abs(vx) > FLING_MIN_VELOCITY) {
                    gestureListener.onFlingOpenFilter();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (!zoomSupported || gestureListener == null) {
                    return false;
                }
                scaling = true;
                gestureListener.onScaleBegin(detector);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                gestureListener.onScale(detector);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                gestureListener.onScaleEnd(detector);
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnCountDownFinishedListener(OverlayListener listener) {
        this.overlayListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaling) {
            // a second finger is a pinch, never a tap or a long press
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** True while a pinch is going on. */
    public boolean isScaling() {
        return scaling;
    }

    /** Whether a pinch zooms; without zoom a pinch does nothing. */
    public void setIsZoomSupport(boolean supported) {
        this.zoomSupported = supported;
    }

    // --- focus ---

    /** Shows the focus ring at this point while the camera focuses. */
    public void startFocusAnim(float x, float y) {
        handler.removeCallbacks(hideFocus);
        focusX = x;
        focusY = y;
        focusShown = true;
        focusing = true;
        focusStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The camera finished focusing: the ring stays a moment (or while locked) and goes. */
    public void setFocusEnd() {
        focusing = false;
        handler.removeCallbacks(hideFocus);
        if (!lockFocus) {
            handler.postDelayed(hideFocus, FOCUS_HIDE_DELAY);
        }
        invalidate();
    }

    /** Hides the ring, at once or after the usual moment. */
    public void cancelFocus(boolean delayed) {
        focusing = false;
        lockFocus = false;
        handler.removeCallbacks(hideFocus);
        if (delayed) {
            handler.postDelayed(hideFocus, FOCUS_HIDE_DELAY);
        } else {
            hideFocus.run();
        }
    }

    /** Focus and exposure locked (the ring stays) or free. */
    public void setLockFocus(boolean lock) {
        this.lockFocus = lock;
        if (lock) {
            handler.removeCallbacks(hideFocus);
        }
        invalidate();
    }

    public boolean isFocusLocked() {
        return lockFocus;
    }

    // --- exposure ---

    public void supportExposure(boolean supported) {
        this.exposureSupported = supported;
    }

    /** Exposure back to 0; the screen hears it to reset its bar. */
    public void resetExposureValue() {
        if (exposureSupported && focusListener != null) {
            focusListener.onResetExposureValue();
        }
    }

    /** Ends an exposure change: the lock is released and the ring goes. */
    public void stopExposure() {
        if (lockFocus) {
            cancelFocus(true);
        }
    }

    // --- self-timer ---

    /** Counts down from this many seconds, showing each second; 0 finishes at once. */
    public void startCountDown(int seconds) {
        handler.removeCallbacks(countDownTick);
        if (overlayListener != null) {
            overlayListener.onCountDownStart();
        }
        countDown = seconds + 1;
        countDownTick.run();
    }

    /** Stops a count without finishing it. */
    public void countDownEnd() {
        handler.removeCallbacks(countDownTick);
        countDown = 0;
        invalidate();
    }

    public boolean isCountDownFinish() {
        return countDown <= 0;
    }

    // --- grid, faces, level, collage ---

    /** Grid on or off; on, it draws the line type chosen in the More popup. */
    public void setGridEnable(boolean enable) {
        this.gridEnabled = enable;
        this.lineType = CameraPreferences.getInstance().getLineType();
        invalidate();
    }

    public void setWhich(int which) {
        this.which = which;
        invalidate();
    }

    public void setShowFaceRect(boolean show) {
        this.showFaceRect = show;
        if (!show) {
            handler.removeCallbacks(switchFaces);
            faceSwitchPending = false;
            shownFaces = null;
        }
        invalidate();
    }

    /**
     * How the camera's face rectangles map onto the view: whether the picture is mirrored (front
     * camera), the sensor's active array they are measured in, and the sensor's orientation.
     */
    public void updateFaceParameter(boolean mirror, Rect activeArray, int sensorOrientation) {
        this.faceMirror = mirror;
        this.activeArray = activeArray == null ? null : new Rect(activeArray);
        this.sensorOrientation = sensorOrientation;
    }

    /**
     * The faces the camera found (null or empty for none). The rules of the first commit's face
     * view hold: faces scoring under 50 are left out; a change between some faces and none shows
     * only after 70 ms (a flicker shorter than that is never seen); faces not renewed within
     * 300 ms go; and after 30 renewals in a row the frames are hidden until the faces are lost.
     */
    public void setFaceRect(Face[] faces) {
        if (!showFaceRect) {
            return;
        }
        List<RectF> mapped = mapFaces(faces);
        if (shownFaces != null && mapped.isEmpty() != shownFaces.isEmpty()) {
            pendingFaces = mapped;
            if (!faceSwitchPending) {
                faceSwitchPending = true;
                handler.postDelayed(switchFaces, FACE_SWITCH_DELAY);
            }
            return;
        }
        if (faceSwitchPending) {
            faceSwitchPending = false;
            handler.removeCallbacks(switchFaces);
        }
        if (mapped.isEmpty()) {
            faceHoldCount = 0;
        }
        handler.removeCallbacks(clearFaces);
        handler.postDelayed(clearFaces, FACE_CLEAR_DELAY);
        faceHoldCount++;
        shownFaces = faceHoldCount > FACE_HOLD_MAX ? null : mapped;
        invalidate();
    }

    private List<RectF> mapFaces(Face[] faces) {
        List<RectF> rects = new ArrayList<>();
        if (faces == null || activeArray == null || activeArray.isEmpty() || getWidth() == 0) {
            return rects;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(-activeArray.left, -activeArray.top);
        matrix.postScale(1f / activeArray.width(), 1f / activeArray.height());
        matrix.postRotate(sensorOrientation, 0.5f, 0.5f);
        if (faceMirror) {
            matrix.postScale(-1f, 1f, 0.5f, 0.5f);
        }
        matrix.postScale(getWidth(), getHeight());
        for (Face face : faces) {
            if (face.getScore() < 50) {
                continue;
            }
            RectF rect = new RectF(face.getBounds());
            matrix.mapRect(rect);
            rects.add(rect);
        }
        return rects;
    }

    /** The level line (drawn with Level on): the device's pitch and roll in degrees. */
    public void setAngle(float pitch, float roll) {
        this.pitch = pitch;
        this.roll = roll;
        invalidate();
    }

    /**
     * The device's orientation in degrees (-1 when unknown), and whether auto level is on (the
     * level frame shows and pictures are straightened); {@code straighten} is not read.
     */
    public void setAngle(int orientation, boolean straighten, boolean autoLevel) {
        this.orientation = orientation;
        this.autoLevel = autoLevel;
        invalidate();
    }

    /**
     * How to straighten the next picture: the device's tilt (its clockwise turn from upright, in
     * whole degrees), and the part of the width and height that stays after turning it level (the
     * largest centred frame of the same shape); null when auto level is off or the orientation
     * unknown. With mirrored the angle turns the other way.
     */
    public AutoLevelClipData getAutoLevelClipData(boolean mirrored) {
        if (!autoLevel || orientation < 0) {
            return null;
        }
        // the level's roll is the horizon's counterclockwise angle: the tilt turned the other way
        int tilt = (Math.round(-roll) % 360 + 360) % 360;
        int rotation = mirrored ? (360 - tilt) % 360 : tilt;
        int angle = rotation % 90;
        if (angle > 45) {
            angle -= 90;
        }
        double a = Math.toRadians(Math.abs(angle));
        float w = getWidth() > 0 ? getWidth() : 3;
        float h = getHeight() > 0 ? getHeight() : 4;
        double ratio = Math.max(w, h) / Math.min(w, h);
        float scale = (float) (1 / (Math.cos(a) + ratio * Math.sin(a)));
        return new AutoLevelClipData(rotation, scale, scale);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * The line types of the More popup's grid panel (1 to 9): thirds, a 4 x 4 grid, thirds with
     * the diagonals, a centre cross, the diagonals, the golden ratio, the golden triangles and
     * their mirror, and the centred square.
     */
    private void drawGrid(Canvas canvas, float w, float h) {
        switch (lineType) {
            case 2:
                gridLines(canvas, w, h, 0.25f, 0.5f, 0.75f);
                break;
            case 3:
                gridLines(canvas, w, h, 1 / 3f, 2 / 3f);
                canvas.drawLine(0, 0, w, h, paint);
                canvas.drawLine(0, h, w, 0, paint);
                break;
            case 4:
                gridLines(canvas, w, h, 0.5f);
                break;
            case 5:
                canvas.drawLine(0, 0, w, h, paint);
                canvas.drawLine(0, h, w, 0, paint);
                break;
            case 6:
                gridLines(canvas, w, h, 0.382f, 0.618f);
                break;
            case 7:
            case 8:
                // a diagonal, and from the other two corners the perpendiculars onto it
                canvas.save();
                if (lineType == 8) {
                    canvas.scale(-1f, 1f, w / 2f, h / 2f);
                }
                float t1 = h * h / (w * w + h * h);
                float t2 = w * w / (w * w + h * h);
                canvas.drawLine(0, h, w, 0, paint);
                canvas.drawLine(0, 0, w * t1, h - h * t1, paint);
                canvas.drawLine(w, h, w * t2, h - h * t2, paint);
                canvas.restore();
                break;
            case 9:
                float side = Math.min(w, h);
                canvas.drawRect((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f, paint);
                break;
            default:
                gridLines(canvas, w, h, 1 / 3f, 2 / 3f);
                break;
        }
    }

    /** A vertical and a horizontal line at each of these fractions of the width and height. */
    private void gridLines(Canvas canvas, float w, float h, float... at) {
        for (float f : at) {
            canvas.drawLine(w * f, 0, w * f, h, paint);
            canvas.drawLine(0, h * f, w, h * f, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(0x99FFFFFF);
        if (gridEnabled) {
            drawGrid(canvas, w, h);
        }
        if (showFaceRect && shownFaces != null) {
            paint.setColor(themeColor);
            for (RectF face : shownFaces) {
                // drawn as a circle: the longer side is cut to the shorter
                float r = Math.min(face.width(), face.height()) / 2;
                canvas.drawCircle(face.centerX(), face.centerY(), r, paint);
            }
        }
        if (autoLevel && orientation >= 0) {
            int angle = orientation % 90;
            boolean level = angle < 2 || angle > 88;
            paint.setColor(level ? themeColor : 0xCCFFFFFF);
            canvas.save();
            canvas.rotate(-orientation, w / 2f, h / 2f);
            canvas.drawLine(w * 0.3f, h / 2f, w * 0.7f, h / 2f, paint);
            canvas.restore();
        } else if ((pitch != 0 || roll != 0) && CameraPreferences.getInstance().isLevelSpiritEnabled()) {
            paint.setColor(Math.abs(roll) < 1 ? themeColor : 0xCCFFFFFF);
            canvas.save();
            canvas.rotate(roll, w / 2f, h / 2f);
            canvas.drawLine(w * 0.3f, h / 2f, w * 0.7f, h / 2f, paint);
            canvas.restore();
        }
        if (focusShown) {
            float grow = focusing ? Math.max(0f, 1f - (SystemClock.uptimeMillis() - focusStart) / 300f) : 0f;
            paint.setColor(focusing ? 0xFFFFFFFF : themeColor);
            canvas.drawCircle(focusX, focusY, focusRadius * (1f + 0.3f * grow), paint);
            if (lockFocus) {
                canvas.drawCircle(focusX, focusY, focusRadius * 0.15f, paint);
            }
            if (grow > 0f) {
                postInvalidateOnAnimation();
            }
        }
        if (countDown > 0) {
            canvas.drawText(String.valueOf(countDown), w / 2f, h / 2f + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
