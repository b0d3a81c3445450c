package com.prisario.camerapro.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The manual-focus scale of pro mode: 51 ticks, index 0 is AUTO (the camera focuses itself)
 * and index n asks for focus n / 50 of the way towards the nearest distance.
 */
public class ProAFSeekBar extends TickSeekBar {
    public static final int STEPS = 50;

    public ProAFSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = STEPS + 1;
        selected = 0;
    }

    /** Back to AUTO, told to the listener when it was elsewhere. */
    public void reset() {
        boolean changed = selected != 0;
        moveToIndex(0);
        if (changed && selectListener != null) {
            selectListener.onSelect(0);
        }
    }

    @Override
    protected String labelAt(int index) {
        if (index == 0) {
            return "AUTO";
        }
        return index % 10 == 0 ? String.format(java.util.Locale.US, "%.1f", index / (float) STEPS) : null;
    }
}
