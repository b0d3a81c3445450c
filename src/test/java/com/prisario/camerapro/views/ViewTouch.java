/*
 * Tests lay a view out at an exact size before tapping or drawing it, because drawn() sizes its
 * bitmap from the view's width and height, and a zero size makes Bitmap.createBitmap throw. tap()
 * spaces the down and up events by 50 ms of looper time, so handlers posted between them get to
 * run.
 */
package com.prisario.camerapro.views;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Sends finger events to a view, lets time pass on the main looper and reads what it draws. */
public final class ViewTouch {
    private ViewTouch() {
    }

    static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for, and layout at the origin
        // makes touch coordinates equal view coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static boolean send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The handled flag is read before the event goes back to the pool.
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    public static void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        send(view, MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every message due within that
        // span, so delays posted up to millis fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Where the view, drawn, shows this colour (the bounds of those pixels), or null (needs NATIVE graphics). */
    public static Rect drawn(View view, int color) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        Rect bounds = null;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Only an exact ARGB match counts, so anti-aliased edge pixels of a blended colour
                // are left out and the bounds can be tighter than the shape.
                if (b.getPixel(x, y) == color) {
                    if (bounds == null) {
                        bounds = new Rect(x, y, x + 1, y + 1);
                    } else {
                        // union grows the rectangle to take in this pixel, ending as the smallest
                        // box around all matches.
                        bounds.union(x, y);
                    }
                }
            }
        }
        return bounds;
    }
}
