/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.progress;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lb.library.DensityUtil;

/** What a progress dialog shows: a spinning drawable of a given size on a background, with a dim. */
public class ProgressParams {
    /** The indeterminate drawable; null for the platform's spinner. */
    public Drawable progressDrawable;
    /** The window background behind the spinner. */
    public Drawable backgroundDrawable;
    /** Width and height of the spinner, in pixels. */
    public int progressSize;
    public boolean dimEnabled;
    /** 0 (no dim) to 1 (black). */
    public float dimAmount;
    public boolean cancelable;

    /** Defaults: platform spinner of 48dp on a dark rounded square, screen dimmed by half, not cancelable. */
    public static ProgressParams create(Activity activity) {
        ProgressParams p = new ProgressParams();
        p.progressSize = DensityUtil.dp2px(activity, 48f);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0x20, 0x20, 0x20));
        bg.setCornerRadius(DensityUtil.dp2px(activity, 8f));
        p.backgroundDrawable = bg;
        p.dimEnabled = true;
        p.dimAmount = 0.5f;
        p.cancelable = false;
        return p;
    }
}
