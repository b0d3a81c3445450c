package com.prisario.camerapro.views;

import android.widget.SeekBar;

/**
 * Sits between a seek bar and the caller's listener, so the bar can act on a change first
 * ({@link #beforeProgressChanged}) and say whether the change came from the user.
 */
class SeekBarListenerRelay implements SeekBar.OnSeekBarChangeListener {
    SeekBar.OnSeekBarChangeListener target;

    /** Called before the caller's listener; returns the fromUser to hand on. */
    boolean beforeProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        return fromUser;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        boolean user = beforeProgressChanged(seekBar, progress, fromUser);
        if (target != null) {
            target.onProgressChanged(seekBar, progress, user);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (target != null) {
            target.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (target != null) {
            target.onStopTrackingTouch(seekBar);
        }
    }
}
