/*
 * Drives the recording timer by advancing the main looper's clock. It checks that paused time is
 * left out, that reaching the maximum stops the count and fires the listener once, and that
 * time-lapse mode shows the length of the resulting video.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTimeViewTest {

    @Test
    public void countsRecordingTimeWithoutPausesAndStopsAtTheMaximum() {
        VideoTimeView view = new VideoTimeView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] finished = {0};
        view.setOnCountListener(() -> finished[0]++);
        view.setMaxTime(10_000);
        view.startCount();
        ViewTouch.idle(3_000);
        assertEquals("00:03", view.getText().toString());
        view.pauseCount();
        ViewTouch.idle(5_000);
        view.continueCount();
        ViewTouch.idle(2_000);
        // 3 s before the pause plus 2 s after it gives 5,000 ms; the 5 s spent paused are not
        // counted.
        assertEquals(5_000, view.getDuration());
        ViewTouch.idle(10_000);
        // Another 10 s takes the count past 10,000 ms, but the shown time stays at the maximum and
        // the listener has run exactly once.
        assertTrue(view.isMaxTime());
        assertEquals(1, finished[0]);
        assertEquals("00:10", view.getText().toString());
    }

    @Test
    public void timeLapseShowsTheLengthOfTheResultingVideo() {
        VideoTimeView view = new VideoTimeView(RuntimeEnvironment.getApplication());
        view.setDisplayCentiSeconds(true);
        view.setTimeLapseSeconds(30);
        view.startCount();
        ViewTouch.idle(60_000);
        view.pauseCount();
        // 60 s recorded with time-lapse set to 30 shows as 00:02.00, that is 60 divided by 30,
        // with centiseconds on.
        assertEquals("00:02.00", view.getText().toString());
        view.cancelCount();
        // Cancelling resets the duration to zero, unlike pausing.
        assertEquals(0, view.getDuration());
    }
}
