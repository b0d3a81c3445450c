/*
 * Text view that, on a theme change, colours its text and its end compound drawable with the
 * secondary white colour for night themes or the secondary black colour otherwise.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.prisario.gallery.module.theme.view.ColorTextView;

import media.hd.photo.selfie.camera.R;
import theme.Theme;

public class SettingColorTextView extends ColorTextView {
    public SettingColorTextView(Context context) {
        super(context);
    }

    public SettingColorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SettingColorTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        Drawable[] compoundDrawablesRelative = getCompoundDrawablesRelative();
        int color = getResources().getColor(theme.isNight() ? R.color.white_secondary : R.color.black_secondary);
        if (compoundDrawablesRelative != null) {
            if (compoundDrawablesRelative[2] != null) {
                // Slot 2 of the relative array is the end drawable. The filter gets the colour
                // made opaque because LightingColorFilter ignores alpha, and the colour's alpha is
                // applied through setAlpha instead.
                compoundDrawablesRelative[2].setColorFilter(new LightingColorFilter(ColorUtils.setAlphaComponent(color, 255), 1));
                compoundDrawablesRelative[2].setAlpha(Color.alpha(color));
            }
        }
        setTextColor(color);
    }
}
