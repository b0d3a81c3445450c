/*
 * Checks the time-lapse prompt text: a duration change names both the duration and the speed,
 * while a speed change alone shows only the capture speed.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeLapsePromptViewTest {
    @Test
    public void promptNamesDurationAndSpeed() {
        TimeLapsePromptView view = new TimeLapsePromptView(RuntimeEnvironment.getApplication());
        // The non-numeric duration string reads as "no time limit" in place of a minute count.
        view.onDurationChanged("\u221e", "4x");
        assertEquals("Record for no time limit at 4x", view.getText().toString());
        view.onDurationChanged("10", "15x");
        assertEquals("Record for 10 min at 15x", view.getText().toString());
        view.onSpeedChanged("30x");
        assertEquals("Capture speed 30x", view.getText().toString());
    }
}
