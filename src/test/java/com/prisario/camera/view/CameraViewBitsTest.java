/*
 * Robolectric tests for four small camera views: the ShootView flash, the LineSpacingSpan effect
 * on text layout, the two-part SettingTextView row, and the BeautySeekBar level. Each test builds
 * its view on the test application and drives it through the main-looper clock, a StaticLayout or
 * touch events. It then checks what the view shows, not how it works inside.
 */
package com.prisario.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.prisario.camera.view.textview.LineSpacingSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraViewBitsTest {

    @Test
    public void shootViewFlashesOverThePreviewAndFades() {
        ShootView view = new ShootView(RuntimeEnvironment.getApplication());
        // Setting top and bottom directly, with no layout pass, gives the view a height of 900 −
        // 100 = 800, which the test checks is unchanged after the animation.
        view.setTop(100);
        view.setBottom(900);
        view.startAnimator();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Idling 100 ms past ShootView.DURATION lets the animator finish, so its end state,
        // invisible, can be asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShootView.DURATION + 100));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(800, view.getHeight());
    }

    @Test
    public void lineSpacingSpanLowersTheLinesAfterIt() {
        SpannableString text = new SpannableString("Grid\nOn");
        float base = lineTop(text);
        // The span covers "Grid", characters 0 to 4, which is the whole first line, so any extra
        // spacing shows up as a lower second line.
        text.setSpan(new LineSpacingSpan(4), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        assertTrue(lineTop(text) > base);
    }

    @Test
    public void settingRowStylesItsNameOverItsValue() {
        // The application is registered with ApplicationHolder before the row is constructed.
        com.lb.library.ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        com.prisario.camera.view.textview.SettingTextView row =
                new com.prisario.camera.view.textview.SettingTextView(RuntimeEnvironment.getApplication(), null);
        row.setText("Grid", "On");
        Spanned text = (Spanned) row.getText();
        assertEquals("Grid\nOn", text.toString());
        // Two size spans, one over the name and one over the value.
        android.text.style.AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), android.text.style.AbsoluteSizeSpan.class);
        assertEquals(2, sizes.length);
        assertEquals(1, text.getSpans(0, 4, LineSpacingSpan.class).length);
        // Only the value part changes; "Grid" and its newline stay.
        row.setSummaryText("Off");
        assertEquals("Grid\nOff", row.getText().toString());
    }

    @Test
    public void beautyBarTakesTheLevelFromATouchAndDrawsIt() {
        BeautySeekBar bar = new BeautySeekBar(RuntimeEnvironment.getApplication(), null);
        // With zero padding the track spans the full 500 px, so a touch at x = 300 is 60% along
        // the track and is read as progress 60.
        bar.setPadding(0, 0, 0, 0);
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 40);
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 20, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 300, 20, 0));
        assertEquals(60, bar.getProgress());
        // Drawing into an off-screen bitmap checks that rendering the new level completes without
        // throwing.
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(500, 40, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * Lays the text out at size 30 in a 500 px width and returns the top of the second line, so
     * two calls differ only by the spans on the text.
     */
    private static float lineTop(CharSequence text) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(30);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, 500)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getLineTop(1);
    }
}
