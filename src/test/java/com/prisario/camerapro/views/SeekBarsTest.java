/*
 * Tests three seek bars by laying them out with ViewTouch and sending touches: VerticalSeekBar's
 * value from height, ZoomSeekBar's label and delayed hiding, and ProAFSeekBar's snapping to a
 * tick.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void verticalSeekBarTakesItsValueFromTheHeight() {
        VerticalSeekBar bar = new VerticalSeekBar(context);
        // With zero padding the whole 200 px height is the track, and progress counts up from the
        // bottom. y = 150 gives (200 − 150) / 200 × 100 = 25, and y = 20 gives 90.
        bar.setPadding(0, 0, 0, 0);
        bar.setMax(100);
        List<String> heard = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
                heard.add(p + (fromUser ? "u" : ""));
            }
            public void onStartTrackingTouch(SeekBar s) {
                heard.add("start");
            }
            public void onStopTrackingTouch(SeekBar s) {
                heard.add("stop");
            }
        });
        ViewTouch.layout(bar, 40, 200);
        ViewTouch.send(bar, MotionEvent.ACTION_DOWN, 20, 150);
        ViewTouch.send(bar, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(90, bar.getProgress());
        // The listener hears start, each progress marked u for from user, then stop.
        assertEquals("[start, 25u, 90u, stop]", heard.toString());
    }

    @Test
    public void zoomSeekBarWritesTheZoomAndHidesAfterTheDelay() {
        ZoomSeekBar bar = new ZoomSeekBar(context);
        TextView label = new TextView(context);
        bar.bindText(label);
        // Up to 5 spaces; a touch at 200 of 400 px sets progress 50, which the bound label shows
        // as 3.0x.
        bar.setMaxSpaces(5f);
        int[] visibilityCalls = {0};
        bar.setOnVisiableChangedListener(() -> visibilityCalls[0]++);
        bar.setPadding(0, 0, 0, 0);
        ViewTouch.layout(bar, 400, 40);
        ViewTouch.send(bar, MotionEvent.ACTION_DOWN, 200, 20);
        ViewTouch.send(bar, MotionEvent.ACTION_UP, 200, 20);
        assertEquals(50, bar.getProgress());
        assertEquals("3.0x", label.getText().toString());
        // Hiding is scheduled for 2500 ms but cancelled at 2000, so the bar is still visible at
        // 3000. The second scheduling hides it by 2600, and the visibility listener fires only for
        // that one hide.
        bar.postCallbacks(2500);
        ViewTouch.idle(2000);
        bar.removeCallbacks();
        ViewTouch.idle(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.postCallbacks(2500);
        ViewTouch.idle(2600);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(1, visibilityCalls[0]);
    }

    @Test
    public void afSeekBarSnapsATapToTheNearestTick() {
        ProAFSeekBar bar = new ProAFSeekBar(context, null);
        List<Integer> picked = new ArrayList<>();
        bar.setSelectListener(picked::add);
        int pad = bar.hPadding;
        // The tap lands 3 px past pad + 10 × 10 and is reported as tick 10, the nearest tick.
        ViewTouch.layout(bar, 2 * pad + 500, 60);
        ViewTouch.tap(bar, pad + 10 * 10 + 3, 30);
        ViewTouch.idle(300);
        // reset reports tick 0.
        bar.reset();
        assertEquals(List.of(10, 0), picked);
    }
}
