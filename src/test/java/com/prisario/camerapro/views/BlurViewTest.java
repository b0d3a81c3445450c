/*
 * Tests BlurView's drag and tap handling and PanoProgressBar's choice of direction. Each test
 * records the listener callbacks as strings or numbers and compares the whole list in order.
 * ViewTouch lays out the view and sends the touch events.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlurViewTest {

    @Test
    public void dragMovesTheSharpCircleAndTapGoesToTheScreen() {
        BlurView view = new BlurView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // A one-element array lets the anonymous listener read a flag the test changes later.
        boolean[] intercept = {false};
        view.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            public boolean interceptTouch() {
                return intercept[0];
            }
            public void onCenterChanged(float x, float y) {
                heard.add("center " + x + "," + y);
            }
            public void onRadiusChanged(int radius) {
                heard.add("radius " + radius);
            }
            public void onTap(int x, int y) {
                heard.add("tap " + x + "," + y);
            }
        });
        // In a 400×800 view, a drag of (+100, +200) from (200, 400) moves the centre from the
        // middle (0.5, 0.5) to (0.5 + 100/400, 0.5 + 200/800) = (0.75, 0.75), as fractions of the
        // view size.
        ViewTouch.layout(view, 400, 800);
        ViewTouch.send(view, MotionEvent.ACTION_DOWN, 200, 400);
        ViewTouch.send(view, MotionEvent.ACTION_MOVE, 300, 600);
        assertTrue(view.isChanging());
        ViewTouch.send(view, MotionEvent.ACTION_UP, 300, 600);
        assertFalse(view.isChanging());
        ViewTouch.tap(view, 100, 200);
        // reset reports the centre back at 0.5, 0.5 and the radius as 128.
        view.reset();
        assertEquals(List.of("center 0.75,0.75", "tap 100,200", "center 0.5,0.5", "radius 128"), heard);

        intercept[0] = true;
        // Once the listener intercepts, the view returns false for the down event and leaves the
        // touch to others.
        assertFalse(ViewTouch.send(view, MotionEvent.ACTION_DOWN, 10, 10));
    }

    @Test
    public void panoBarTakesTheDirectionOfTheFirstClearMove() {
        PanoProgressBar bar = new PanoProgressBar(RuntimeEnvironment.getApplication());
        List<Integer> directions = new ArrayList<>();
        bar.setOnDirectionChangeListener(directions::add);
        bar.setMaxProgress(160);
        // Only one direction is reported over these three values: the negative progress gives
        // left, and the later +30 does not switch it.
        bar.setProgress(-5);
        bar.setProgress(-20);
        bar.setProgress(30);
        assertEquals(List.of(PanoProgressBar.DIRECTION_LEFT), directions);
        // After reset the next clear progress picks the direction again, so +40 gives right.
        bar.reset();
        bar.setProgress(40);
        assertEquals(List.of(PanoProgressBar.DIRECTION_LEFT, PanoProgressBar.DIRECTION_RIGHT), directions);
    }
}
