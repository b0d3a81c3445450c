/*
 * Draws camera face-detection results as circles over the preview and colours them by focus state
 * through the FocusIndicator callbacks. setFaces is the entry point. A change between an empty and
 * a non-empty face list is parked in mPendingFaces and signalled to FaceViewHandler after
 * SWITCH_DELAY ms, while other updates replace mFaces at once and restart a MSG_CLEAR_FACES
 * timeout. onDraw maps each face rectangle from driver coordinates to view pixels and squares it
 * before drawing. pause and resume gate only setFaces, so faces already shown stay until cleared
 * or replaced.
 */
package com.android.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.android.camera.SurfaceTextureSizeChangedListener;

import media.hd.photo.selfie.camera.R;

/**
 * A view that draws the face detection result as circles. To prevent
 * flickering, a change between having faces and having none is applied
 * after a short delay.
 */
public class FaceView extends View
        implements FocusIndicator, SurfaceTextureSizeChangedListener {
    private static final int SWITCH_DELAY = 70;
    private static final int MSG_SWITCH_FACES = 1;

    private final int mFocusingColor;

    private final int mFocusedColor;

    private final int mFailColor;

    private int mColor;

    private Paint mPaint;

    private int mDisplayOrientation;

    private boolean mMirror;

    private Matrix mMatrix = new Matrix();

    private RectF mRect = new RectF();

    Camera.Face[] mFaces;

    Camera.Face[] mPendingFaces;

    boolean mStateSwitchPending = false;

    private boolean mPause;

    private Handler mHandler = new FaceViewHandler(this);

    /**
     * Volatile, so a value written by setBlockDraw on another thread is seen by onDraw on the UI
     * thread.
     */
    private volatile boolean mBlocked;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        mFocusingColor = res.getColor(R.color.face_detect_start);
        mFocusedColor = res.getColor(R.color.face_detect_success);
        mFailColor=res.getColor(R.color.face_detect_fail);
        mColor =mFocusingColor ;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStrokeWidth(res.getDimension(R.dimen.face_circle_stroke));
    }


    /**
     * Blocks or unblocks the drawing of faces.
     */
    public void setBlockDraw(boolean blocked) {
        mBlocked = blocked;
    }


    public void setDisplayOrientation(int orientation) {
        mDisplayOrientation = orientation;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    @Override
    public void clear() {
        mColor = mFocusingColor;
        mFaces = null;
        // postInvalidate, unlike the invalidate calls in the other colour setters, may be called
        // from a thread other than the UI thread.
        postInvalidate();
    }

    public boolean faceExists() {
        return (mFaces != null && mFaces.length > 0);
    }

    @Override
    public void onSurfaceTextureSizeChanged(int surfWidth, int surfHeight) {
    }

    @Override
    public void showSuccess(boolean timeout) {
        mColor = mFocusedColor;
        invalidate();
    }

    @Override
    public void showFail(boolean timeout) {
        mColor=mFailColor;
        invalidate();
    }

    @Override
    public void showStart() {
        mColor = mFocusingColor;
        invalidate();
    }


    public void setFaces(Camera.Face[] faces) {
        // Ignore detected faces while paused.
        if (mPause) return;

        // Only a flip between empty and non-empty is delayed; with no previous list (mFaces null),
        // the new list is applied directly. Repeated flips within the delay only replace
        // mPendingFaces, so a single message stays queued.
        if (mFaces != null && ((faces.length > 0 && mFaces.length == 0)
                || (faces.length == 0 && mFaces.length > 0))){
            mPendingFaces = faces;
            if (!mStateSwitchPending) {
                mStateSwitchPending = true;
                mHandler.sendEmptyMessageDelayed(MSG_SWITCH_FACES, SWITCH_DELAY);
            }
        } else {
            // A regular update cancels any queued switch, so stale pending faces are not applied
            // afterwards.
            if (mStateSwitchPending) {
                mStateSwitchPending = false;
                mHandler.removeMessages(MSG_SWITCH_FACES);
            }
            int count = 0;
            if(faces != null) count = faces.length;
            if(count == 0) {
                mHoldCount = 0;
            }
            // Restart the 0.3s timeout for the current faces.
            mHandler.removeMessages(MSG_CLEAR_FACES);
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_FACES, 300);

            // mHoldCount counts updates since the last empty list: an empty list leaves it at 1,
            // and the 31st consecutive update pushes it past 30, hiding faces. Because mFaces is
            // then null, later lists keep taking this branch and stay hidden until an empty list
            // resets the count.
            mHoldCount ++;
            if(mHoldCount > 30) {
                mFaces = null;
            } else {
                mFaces = faces;
            }
            invalidate();
        }
    }

    private static final int MSG_CLEAR_FACES = 2;
    int mHoldCount = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the face circle.
        if (!mBlocked && mFaces != null && mFaces.length > 0) {
            Matrix matrix = mMatrix;
            boolean needMirror = mMirror;
            int orientation = mDisplayOrientation;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            matrix.setScale(needMirror ? -1 : 1, 1);
            matrix.postRotate(orientation);
            // Camera.Face rects span -1000..1000 on each axis, and dividing by 2200 rather than
            // 2000 pulls them slightly inward. For example, in a 1100px-wide view, x=1000 maps to
            // 1000*0.5+550=1050.
            matrix.postScale(viewWidth / 2200f, viewHeight / 2200f);
            matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);

            canvas.save();
            for (Camera.Face face : mFaces) {
                // Faces scoring under 50 on Camera.Face's 1..100 confidence scale are skipped.
                if (face.score < 50) continue;
                mRect.set(face.rect);
                matrix.mapRect(mRect);

                // Shrink the longer side so the oval is drawn as a circle.
                mPaint.setColor(mColor);
                float  widthOffSet=mRect.right-mRect.left
                        -(mRect.bottom-mRect.top);

                // Differences of 1px or less are left alone. For example, a 140x100 rect gives an
                // offset of 40 and becomes 100x100 by moving left and right 20px inward; a
                // negative offset moves top and bottom inward instead.
                if(Math.abs(widthOffSet)>1){
                    if(widthOffSet>0){
                        mRect.right-=widthOffSet/2;
                        mRect.left+=widthOffSet/2;
                    }else{
                        mRect.bottom+=widthOffSet/2;
                        mRect.top-=widthOffSet/2;
                    }
                }
                canvas.drawOval(mRect, mPaint);
            }
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void pause() {
        mPause = true;
    }

    public void resume() {
        mPause = false;
    }
}
