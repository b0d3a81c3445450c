/*
 * Tests the ISO and exposure scales of the pro controls. Each bar is laid out, drawn into a
 * bitmap, then touched, and every index its select listener reports is logged and compared in
 * order.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProSeekBarsTest {

    /**
     * Renders the bar into an off-screen bitmap of its laid-out size.
     */
    private static void draw(ProSeekBar bar) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void isoScaleLeavesAutoOnADragAndComesBackOnTheIcon() {
        ProISOSeekBar bar = new ProISOSeekBar(RuntimeEnvironment.getApplication(), null);
        // Five ISO values; during the drag the listener hears −1 before 2, the tick the drag
        // reaches, and tapping the icon gives −1 again.
        bar.setData(new ArrayList<>(Arrays.asList("100", "200", "400", "800", "1600")));
        List<Integer> picked = new ArrayList<>();
        bar.setSelectListener(picked::add);
        ViewTouch.layout(bar, 600, 100);
        draw(bar);
        // ticks start after the 26dp icon and its 16dp margin, past hPadding
        float first = bar.hPadding + 26 + 16;
        // Tick index 2 is two scaleSpace steps past the first tick.
        float tick2 = first + bar.scaleSpace * 2;
        ViewTouch.send(bar, MotionEvent.ACTION_DOWN, first, 50);
        ViewTouch.send(bar, MotionEvent.ACTION_MOVE, first + 40, 50);
        ViewTouch.send(bar, MotionEvent.ACTION_MOVE, tick2, 50);
        draw(bar);
        ViewTouch.send(bar, MotionEvent.ACTION_UP, tick2, 50);
        ViewTouch.idle(300);
        // hPadding + 13 is the middle of the 26-wide icon, in px, as the test uses its dp figures
        // directly.
        ViewTouch.tap(bar, bar.hPadding + 13, 64);
        draw(bar);
        assertEquals(List.of(-1, 2, -1), picked);
    }

    @Test
    public void evScaleStartsInTheMiddleAndFollowsATap() {
        ProExposureSeekBar bar = new ProExposureSeekBar(RuntimeEnvironment.getApplication(), null);
        // Nine EV values from −2 to 2 in 0.5 steps; index 4, the 0 EV value, is reported first.
        bar.setData(new ArrayList<>(Arrays.asList(-2f, -1.5f, -1f, -0.5f, 0f, 0.5f, 1f, 1.5f, 2f)));
        List<Integer> picked = new ArrayList<>();
        bar.setSelectListener(picked::add);
        // Padding on both sides plus 800 px leaves eight gaps of 100 px. A tap 620 px past the
        // padding is nearest tick 6, at 600, which is 1.0 EV.
        ViewTouch.layout(bar, 2 * bar.hPadding + 800, 100);
        draw(bar);
        ViewTouch.tap(bar, bar.hPadding + 100 * 6 + 20, 50);
        ViewTouch.idle(300);
        draw(bar);
        assertEquals(List.of(4, 6), picked);
    }
}
