/*
 * Keeps the standard text-view constructors and hands each UI rotation to Rotations.rotate, which
 * turns the whole view, text and background together.
 */
package com.prisario.camerapro.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import rotation.UiRotatable;

/** A text button (zoom "1.0x", short-video duration) that turns with the device. */
public class RotateTextView extends AppCompatTextView implements UiRotatable {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void uiRotate(int degree, boolean animation) {
        // Rotations normalises the angle, so any degree value may be passed.
        Rotations.rotate(this, degree, animation);
    }
}
