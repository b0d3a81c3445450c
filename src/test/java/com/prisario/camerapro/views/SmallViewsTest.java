/*
 * Checks, under Robolectric, that the two-line text view puts its name from the text attribute on
 * the first line and its value below it. The value is either text or a drawable, and a drawable
 * takes the place of the value line.
 */
package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import media.hd.photo.selfie.camera.R;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void doubleLineShowsNameOverValue() {
        // The attribute set supplies android:text, which becomes the name line.
        DoubleLineTextView view = new DoubleLineTextView(context,
                org.robolectric.Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "ISO").build());
        view.setValueText("AUTO");
        assertEquals("ISO\nAUTO", view.getText().toString());
        view.setValueDrawable(R.drawable.vector_awb_auto);
        assertEquals("ISO", view.getText().toString());
        // Index 3 of the relative compound drawables is the bottom slot, which is where the value
        // drawable goes.
        assertTrue(view.getCompoundDrawablesRelative()[3] != null);
        view.setValueText("400");
        assertEquals("ISO\n400", view.getText().toString());
        assertTrue(view.getCompoundDrawablesRelative()[3] == null);
    }
}
