/*
 * Process-wide singleton that formats a title and a summary into one two-line spannable and sets
 * it on a TextView. The span objects are built once from the application context and reused for
 * every call and every view. Colours are chosen from the current ThemeManager theme at the moment
 * of each call.
 */
package com.prisario.camera.view.textview;

import android.app.Application;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;

import theme.ThemeVariant;
import theme.ThemeManager;

public class SummaryTextStyler {
    private final ForegroundColorSpan blackTextColor;
    private final ForegroundColorSpan dimTextColor;
    private final ForegroundColorSpan grayTextColor;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SummaryTextStyler instance;
    private final LineSpacingSpan spacingSpan;
    private final AbsoluteSizeSpan subtitleSize;
    private final AbsoluteSizeSpan titleSize;
    private final ForegroundColorSpan whiteTextColor;

    private SummaryTextStyler() {
        // ApplicationHolder must hold the application before first use. Sizes are converted from
        // sp to pixels once, here.
        Application application = ApplicationHolder.getInstance().getApplication();
        this.blackTextColor = new ForegroundColorSpan(-570425344);
        this.whiteTextColor = new ForegroundColorSpan(-1);
        this.titleSize = new AbsoluteSizeSpan(DensityUtil.sp2px(application, 16.0f));
        this.spacingSpan = new LineSpacingSpan(4);
        this.dimTextColor = new ForegroundColorSpan(Integer.MIN_VALUE);
        this.grayTextColor = new ForegroundColorSpan(-7105645);
        this.subtitleSize = new AbsoluteSizeSpan(DensityUtil.sp2px(application, 14.0f));
    }

    public static SummaryTextStyler getInstance() {
        if (instance == null) {
            synchronized (SummaryTextStyler.class) {
                if (instance == null) {
                    instance = new SummaryTextStyler();
                }
            }
        }
        return instance;
    }

    public void setTitleAndSummary(TextView textView, String title, String summary) {
        // The cast assumes the current theme is a ThemeVariant; any other Theme type throws
        // ClassCastException.
        ThemeVariant themeVariant = (ThemeVariant) ThemeManager.getInstance().getTheme();
        int length = title.length();
        // Title and summary must be non-null. For example, title Grid and summary On give Grid\nOn
        // of length 7: the title spans cover 0 to 4 and the summary spans 5 to 7, leaving the
        // newline unstyled.
        SpannableString spannableString = new SpannableString(title.concat("\n").concat(summary));
        // Colours are picked at call time, so a theme change needs another call; SettingTextView
        // makes one in onThemeChanged.
        spannableString.setSpan(themeVariant.isNight() ? this.whiteTextColor : this.blackTextColor, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(this.titleSize, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spacing span covers the title range only.
        spannableString.setSpan(this.spacingSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(themeVariant.isNight() ? this.grayTextColor : this.dimTextColor, length + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(this.subtitleSize, length + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
