/*
 * Tests CameraOverlayView's gestures, focus marker, pinch zoom, swipes, self-timer and face
 * circles. The listener set up in setUp logs every callback into heard and multiplies zoom by each
 * scale factor. The tests touch the view through ViewTouch or their own multi-pointer send and
 * advance the clock with ViewTouch.idle. They find markers by looking for the theme colour in a
 * render. Native graphics mode makes drawing produce real pixels that can be searched.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import media.hd.photo.selfie.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraOverlayViewTest {
    /**
     * Colour of the focus and face markers; ViewTouch.drawn returns the area drawn in it as a
     * Rect, or null when nothing is drawn.
     */
    private final int themeColor = RuntimeEnvironment.getApplication().getColor(R.color.cameracolorPrimary);
    private final List<String> heard = new ArrayList<>();
    private float zoom = 1f;
    private boolean intercept;
    private CameraOverlayView overlay;

    @Before
    public void setUp() {
        overlay = new CameraOverlayView(RuntimeEnvironment.getApplication());
        overlay.setGestureListener(new CameraOverlayView.GestureListener() {
            public boolean interceptSingleTapUp(MotionEvent e) {
                return intercept;
            }
            public void onSingleTapUp(float x, float y) {
                heard.add("focus " + (int) x + "," + (int) y);
                // The listener itself starts the focus animation, so a marker appears only for
                // taps the overlay passes on.
                overlay.startFocusAnim(x, y);
            }
            public void onLongPress(float x, float y) {
                heard.add("lock " + (int) x + "," + (int) y);
            }
            public void onFlingOpenFilter() {
                heard.add("filter");
            }
            public void onFlingSwitchCamera() {
                heard.add("switch");
            }
            public void onScaleBegin(ScaleGestureDetector d) {
                heard.add("zoom start");
            }
            public void onScale(ScaleGestureDetector d) {
                zoom *= d.getScaleFactor();
            }
            public void onScaleEnd(ScaleGestureDetector d) {
                heard.add("zoom end");
            }
        });
        overlay.setOnCountDownFinishedListener(new CameraOverlayView.OverlayListener() {
            public void onCountDownStart() {
                heard.add("count start");
            }
            public void onCountDownFinished() {
                heard.add("count done");
            }
        });
        ViewTouch.layout(overlay, 1000, 1000);
    }

    @Test
    public void tapIsAFocusPointUnlessTheScreenTakesItAndAHoldLocks() {
        ViewTouch.tap(overlay, 300, 400);
        // After focus ends the marker is still drawn at the tap, and 1500 ms later it is gone.
        overlay.setFocusEnd();
        assertCentredAt(300, 400, ViewTouch.drawn(overlay, themeColor));
        ViewTouch.idle(1500);
        assertNull(ViewTouch.drawn(overlay, themeColor));
        // With interception on, the tap at 10, 10 is taken by the screen and logs no focus.
        intercept = true;
        ViewTouch.tap(overlay, 10, 10);
        // Holding 1000 ms before release is a long press, so the point is locked; unlike the
        // unlocked case, its marker is still drawn 1500 ms after focus ends.
        ViewTouch.send(overlay, MotionEvent.ACTION_DOWN, 500, 600);
        ViewTouch.idle(1000);
        ViewTouch.send(overlay, MotionEvent.ACTION_UP, 500, 600);
        assertTrue(overlay.isFocusLocked());
        overlay.setFocusEnd();
        ViewTouch.idle(1500);
        assertCentredAt(500, 600, ViewTouch.drawn(overlay, themeColor));
        assertEquals(List.of("focus 300,400", "lock 500,600"), heard);
    }

    @Test
    public void pinchBecomesTheRatioOfTheFingersSpread() {
        // Zoom support is switched on before the pinch.
        overlay.setIsZoomSupport(true);
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, 400, 500);
        // Pointer index 1 is shifted into the action bits to mark the second finger going down.
        send(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500, 600, 500);
        for (int i = 1; i <= 10; i++) {
            // Each step moves both fingers 10 px outward, so the spread grows by 20 px per step,
            // from 200 to 400.
            send(t + 20 * i, MotionEvent.ACTION_MOVE, 400 - 10 * i, 500, 600 + 10 * i, 500);
        }
        assertTrue(overlay.isScaling());
        // Lifting the second finger ends the scale gesture, and isScaling turns false.
        send(t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500, 700, 500);
        send(t + 320, MotionEvent.ACTION_UP, 300, 500);
        assertFalse(overlay.isScaling());
        // the fingers went from 200 px apart to 400 px; the pinch is recognised once they have
        // spread past the touch slop, and from there the factors multiply to the spread's ratio
        assertTrue(zoom > 1.6f && zoom <= 2.0f);
        assertEquals(List.of("zoom start", "zoom end"), heard);
    }

    @Test
    public void swipesAndTheSelfTimer() {
        long t = SystemClock.uptimeMillis();
        // A 400 px swipe up, from y 800 to 400, switches the camera; the 400 px swipe left that
        // follows, from x 800 to 400, opens the filter.
        send(t, MotionEvent.ACTION_DOWN, 500, 800);
        send(t + 20, MotionEvent.ACTION_MOVE, 500, 600);
        send(t + 40, MotionEvent.ACTION_UP, 500, 400);
        send(t + 100, MotionEvent.ACTION_DOWN, 800, 500);
        send(t + 120, MotionEvent.ACTION_MOVE, 600, 500);
        send(t + 140, MotionEvent.ACTION_UP, 400, 500);
        // A 3-second count is not finished at 2500 ms but is finished by 3100 ms.
        overlay.startCountDown(3);
        ViewTouch.idle(2500);
        assertFalse(overlay.isCountDownFinish());
        ViewTouch.idle(600);
        assertTrue(overlay.isCountDownFinish());
        assertEquals(List.of("switch", "filter", "count start", "count done"), heard);
    }

    @Test
    public void facesFollowTheSensor() {
        overlay.setShowFaceRect(true);
        // Sensor area 4000×3000 with a 90-degree rotation and false as the first argument.
        overlay.updateFaceParameter(false, new Rect(0, 0, 4000, 3000), 90);
        // A 1000×1500 face at the sensor origin, with score 100.
        android.hardware.camera2.params.Face face = new android.hardware.camera2.params.Face(new Rect(0, 0, 1000, 1500), 100);
        overlay.setFaceRect(new android.hardware.camera2.params.Face[]{face});
        // the sensor's top-left quarter-by-half lands on the view's top-right (500,0)-(1000,250),
        // turned upright, and shows as the circle its shorter side spans
        Rect circle = ViewTouch.drawn(overlay, themeColor);
        assertCentredAt(750, 125, circle);
        // Height within 3 px of 250, the shorter side of the mapped face.
        assertEquals(250, circle.height(), 3);
        // losing the face shows only after 70 ms, and a face not renewed goes after 300 ms
        overlay.setFaceRect(new android.hardware.camera2.params.Face[0]);
        assertCentredAt(750, 125, ViewTouch.drawn(overlay, themeColor));
        ViewTouch.idle(80);
        assertNull(ViewTouch.drawn(overlay, themeColor));
        overlay.setFaceRect(new android.hardware.camera2.params.Face[]{face});
        ViewTouch.idle(80);
        assertCentredAt(750, 125, ViewTouch.drawn(overlay, themeColor));
        ViewTouch.idle(300);
        assertNull(ViewTouch.drawn(overlay, themeColor));
    }

    /**
     * Allows 2 px either way; the failure message shows the drawn rect, or null.
     */
    private static void assertCentredAt(int x, int y, Rect drawn) {
        assertTrue(String.valueOf(drawn), drawn != null && Math.abs(drawn.centerX() - x) <= 2 && Math.abs(drawn.centerY() - y) <= 2);
    }

    /**
     * Builds one MotionEvent from x,y pairs, one finger per pair with ids 0, 1 and so on. It gives
     * the event the same down and event time, sends it to the overlay and recycles it.
     */
    private void send(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Arguments after the coords: meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0, flags 0.
        MotionEvent e = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        overlay.dispatchTouchEvent(e);
        e.recycle();
    }
}
