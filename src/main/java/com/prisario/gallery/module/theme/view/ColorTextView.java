/*
 * Binds itself to the ThemeManager in each of its three constructors and takes its text colour
 * from each theme passed to onThemeChanged; other colours are left as they are.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import theme.Theme;
import theme.ThemeManager;
import theme.Themeable;

/** A text view whose text takes the current theme's text colour and follows day/night switches. */
public class ColorTextView extends AppCompatTextView implements Themeable {
    /**
     * Built in code or from a layout, the view binds either way.
     */
    public ColorTextView(Context context) {
        super(context);
        ThemeManager.getInstance().bind(this, this);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().bind(this, this);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().bind(this, this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        setTextColor(theme.getTextColor());
    }
}
