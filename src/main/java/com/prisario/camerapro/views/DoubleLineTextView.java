package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.prisario.camerapro.views.rotate.RotateTextView;

/**
 * A pro-mode control button of two lines: the setting's name (the layout's text, e.g. "ISO")
 * above its current value, which is either a text ("AUTO", "1/125", "0.3") or an icon
 * (a white-balance or scene preset).
 */
public class DoubleLineTextView extends RotateTextView {
    private CharSequence title;
    private String valueText = "";

    public DoubleLineTextView(Context context) {
        this(context, null);
    }

    public DoubleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText() == null ? "" : getText().toString();
        setGravity(Gravity.CENTER);
    }

    /** Shows a text value under the name, dropping any value icon. */
    public void setValueText(String value) {
        valueText = value == null ? "" : value;
        setCompoundDrawablesRelative(null, null, null, null);
        setText(title + "\n" + valueText);
    }

    /** Shows an icon value under the name instead of a text value. */
    public void setValueDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        valueText = "";
        if (drawable != null) {
            int size = Math.round(getTextSize() * 1.5f);
            drawable.setBounds(0, 0, size, size);
        }
        setText(title);
        setCompoundDrawablesRelative(null, null, null, drawable);
    }
}
