/*
 * Themed text view showing a title line and a summary line styled by SummaryTextStyler. Title and
 * summary come from XML attributes or the setters, and the text is styled only while both are
 * non-null. It listens to ThemeManager only while attached, and reapplies the current theme on
 * every attach.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import media.hd.photo.selfie.camera.R;
import theme.Theme;
import theme.ThemeManager;
import theme.Themeable;

public class SettingTextView extends AppCompatTextView implements Themeable {
    private String summary;
    private String title;

    public SettingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Only this two-argument constructor exists, so the view is created from XML or with an
        // explicit AttributeSet.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SettingTextView);
        this.title = typedArray.getString(R.styleable.SettingTextView_settingTitle);
        this.summary = typedArray.getString(R.styleable.SettingTextView_settingSummary);
        typedArray.recycle();
        if (title != null && summary != null) {
            SummaryTextStyler.getInstance().setTitleAndSummary(this, title, summary);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeManager.getInstance().addListener(this);
        // Applied at once because theme changes made while the view was detached were not
        // received.
        onThemeChanged(ThemeManager.getInstance().getTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops ThemeManager from calling a detached view.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Sets the base colour, then restyles so the span colours follow the new theme too.
        setTextColor(theme.getTextColor());
        if (title != null && summary != null) {
            SummaryTextStyler.getInstance().setTitleAndSummary(this, title, summary);
        }
    }

    public void setSummaryText(String summary) {
        this.summary = summary;
        // With a null title nothing is shown or changed, but the summary is kept for a later call.
        if (title != null && summary != null) {
            SummaryTextStyler.getInstance().setTitleAndSummary(this, title, summary);
        }
    }

    public void setText(String title, String summary) {
        this.title = title;
        this.summary = summary;
        if (title != null && summary != null) {
            SummaryTextStyler.getInstance().setTitleAndSummary(this, title, summary);
        }
    }
}
