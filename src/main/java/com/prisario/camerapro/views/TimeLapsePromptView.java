package com.prisario.camerapro.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import media.hd.photo.selfie.camera.R;

/**
 * The hint shown over the time-lapse scale while it is dragged: the picked recording duration
 * (minutes, or "∞" for no limit) with the current capture speed, or just the picked speed.
 */
public class TimeLapsePromptView extends AppCompatTextView {

    public TimeLapsePromptView(Context context) {
        super(context);
    }

    public TimeLapsePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDurationChanged(String duration, String speed) {
        String length = "\u221e".equals(duration)
                ? getContext().getString(R.string.time_lapse_prompt_unlimited)
                : getContext().getString(R.string.time_lapse_prompt_minutes, duration);
        setText(getContext().getString(R.string.time_lapse_prompt_duration, length, speed));
    }

    public void onSpeedChanged(String speed) {
        setText(getContext().getString(R.string.time_lapse_prompt_speed, speed));
    }
}
