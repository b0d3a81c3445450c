/*
 * Tests ShutterButton and FloatingShutterButton inside a FrameLayout set as a real activity's
 * content. attach places a 100×100 button at the given margins and logs click and long click.
 * recorder logs the drag callbacks. The tests cover tap versus hold, sideways drag for zoom,
 * floating away from the anchor and docking back, and the short-video progress ring.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShutterButtonTest {
    private final List<String> heard = new ArrayList<>();
    private FrameLayout root;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private <T extends ShutterButton> T attach(T button, int left, int top) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        lp.leftMargin = left;
        lp.topMargin = top;
        root.addView(button, lp);
        // Idling runs the layout pass before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        button.setOnClickListener(v -> heard.add("click"));
        // heard.add returns true, so the long click is consumed and releasing after it gives no
        // click.
        button.setOnLongClickListener(v -> heard.add("long"));
        return button;
    }

    private ShutterButton.ShutterButtonListener recorder() {
        return new ShutterButton.ShutterButtonListener() {
            public void onDrag(float offset) {
                heard.add("drag " + (int) offset);
            }
            public void onDragStart() {
                heard.add("start");
            }
            public void onDragEnd() {
                heard.add("end");
            }
        };
    }

    @Test
    public void tapClicksHoldLongClicksSidewaysDragZooms() {
        ShutterButton button = attach(new ShutterButton(root.getContext()), 0, 0);
        button.setListener(recorder());
        button.isZoomSupported(true);
        // A tap clicks. A second press held 800 ms gives a long press, and since that is consumed,
        // the release adds no click.
        ViewTouch.tap(button, 50, 50);
        ViewTouch.send(button, MotionEvent.ACTION_DOWN, 50, 50);
        ViewTouch.idle(800);
        ViewTouch.send(button, MotionEvent.ACTION_UP, 50, 50);
        ViewTouch.idle(50);
        assertEquals(List.of("click", "long"), heard);
        heard.clear();

        ViewTouch.send(button, MotionEvent.ACTION_DOWN, 50, 50);
        // The 30 px move starts the drag and reports 30. The 350 px offset of the next move is
        // reported as 80, and the 800 ms hold during the drag gives no long press.
        ViewTouch.send(button, MotionEvent.ACTION_MOVE, 80, 52);
        ViewTouch.send(button, MotionEvent.ACTION_MOVE, 400, 52);
        ViewTouch.idle(800);
        ViewTouch.send(button, MotionEvent.ACTION_UP, 400, 52);
        // offsets from the touch-down point, held to shutter_btn_offset (80dp); no click after
        assertEquals(List.of("start", "drag 30", "drag 80", "end"), heard);
    }

    @Test
    public void withoutZoomADragIsNoZoom() {
        ShutterButton button = attach(new ShutterButton(root.getContext()), 0, 0);
        button.setListener(recorder());
        // Zoom support is left off, so a 20 px move stays a plain click with no drag callbacks.
        ViewTouch.send(button, MotionEvent.ACTION_DOWN, 50, 50);
        ViewTouch.send(button, MotionEvent.ACTION_MOVE, 70, 50);
        ViewTouch.send(button, MotionEvent.ACTION_UP, 70, 50);
        ViewTouch.idle(50);
        assertEquals(List.of("click"), heard);
    }

    @Test
    public void floatingShutterFloatsWhenPulledAwayAndDocksAtItsAnchor() {
        FloatingShutterButton button = attach(new FloatingShutterButton(root.getContext()), 150, 300);
        // The anchor at 200, 350 is the button's centre at margins 150, 300.
        button.setAncherPosition(200, 350);
        button.setCanDragChangedListener(canDrag -> heard.add("canDrag " + canDrag));
        ViewTouch.send(button, MotionEvent.ACTION_DOWN, 50, 50);
        // Dragging by (−100, −200) moves the margins to 50, 100 and starts floating.
        ViewTouch.send(button, MotionEvent.ACTION_MOVE, -50, -150);
        ViewTouch.send(button, MotionEvent.ACTION_UP, -50, -150);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(50, lp.leftMargin);
        assertEquals(100, lp.topMargin);
        shadowOf(Looper.getMainLooper()).idle();
        ViewTouch.send(button, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving by (+80, +180) would put the margins at 130, 280, 20 px from docked on each axis,
        // and the button docks exactly at 150, 300.
        ViewTouch.send(button, MotionEvent.ACTION_MOVE, 130, 230);
        ViewTouch.send(button, MotionEvent.ACTION_UP, 130, 230);
        assertEquals(150, lp.leftMargin);
        assertEquals(300, lp.topMargin);
        assertEquals(List.of("canDrag true", "canDrag false"), heard);
    }

    @Test
    public void shortVideoRingFillsOverTheVideoLength() {
        ShutterButton button = attach(new ShutterButton(root.getContext()), 0, 0);
        button.setMode(ShutterButton.ShutterMode.SHORT_VIDEO);
        // A 10-second clip; after 5 s the ring is about half full, and stopping resets it to 0.
        app.camera.CameraPreferences.getInstance().setShortVideoDuration(10);
        button.updateShortVideoDuration();
        button.startProgressAnimator();
        ViewTouch.idle(5_000);
        assertEquals(0.5f, button.getProgress(), 0.05f);
        button.stopProgressAnimator();
        assertEquals(0f, button.getProgress(), 0f);
    }
}
