/*
 * Binds itself to the ThemeManager in every constructor, and on each theme change gives its text
 * the theme's text colour and its hint the theme's secondary text colour.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import theme.Theme;
import theme.ThemeManager;
import theme.Themeable;

/** A text field whose text and hint take the current theme's colours and follow switches. */
public class ColorEditText extends AppCompatEditText implements Themeable {
    /**
     * Every constructor binds, so the field follows themes whether built in code or from a layout.
     */
    public ColorEditText(Context context) {
        super(context);
        ThemeManager.getInstance().bind(this, this);
    }

    public ColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().bind(this, this);
    }

    public ColorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().bind(this, this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(theme.getTextColor());
        setHintTextColor(theme.getSecondaryTextColor());
    }
}
