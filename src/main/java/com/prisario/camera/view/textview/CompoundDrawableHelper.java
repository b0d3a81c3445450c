/*
 * Reads AppCompat compound drawable and drawable tint attributes for a TextView and applies them.
 * loadAttributes first records AppCompatTextHelper attribute data for view inspection. It then
 * resolves the six drawable*Compat resource ids through AppCompatDrawableManager and passes them
 * to updateCompoundDrawables, which merges them with what the view already shows. Tint list and
 * tint mode are applied afterwards, each only when its attribute is present.
 */
package com.prisario.camera.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import androidx.appcompat.R;

class CompoundDrawableHelper {
    private final TextView textView;

    CompoundDrawableHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * If start or end is given, relative mode wins: any left or right is ignored, and missing
     * slots are filled from the current relative drawables. If only absolute ones are given and
     * the view already has a relative start or end, left and right are dropped and only top and
     * bottom change; otherwise the absolute drawables are set. When all six are null the view is
     * untouched. For example, start a with left b yields start a, and b goes unused.
     */
    private void updateCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom, Drawable start, Drawable end) {
        if (start != null || end != null) {
            // The relative array order is start, top, end, bottom.
            Drawable[] compoundDrawablesRelative = this.textView.getCompoundDrawablesRelative();
            this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start == null ? compoundDrawablesRelative[0] : start, top == null ? compoundDrawablesRelative[1] : top, end == null ? compoundDrawablesRelative[2] : end, bottom == null ? compoundDrawablesRelative[3] : bottom);
        } else if (left != null || top != null || right != null || bottom != null) {
            Drawable[] compoundDrawablesRelative2 = this.textView.getCompoundDrawablesRelative();
            // keep existing relative drawables instead of overwriting them with absolute ones
            if (compoundDrawablesRelative2[0] != null || compoundDrawablesRelative2[2] != null) {
                this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative2[0], top == null ? compoundDrawablesRelative2[1] : top, compoundDrawablesRelative2[2], bottom == null ? compoundDrawablesRelative2[3] : bottom);
                return;
            }
            // The absolute array order is left, top, right, bottom. Each null argument keeps the
            // current drawable, so nothing is cleared here.
            Drawable[] compoundDrawables = this.textView.getCompoundDrawables();
            this.textView.setCompoundDrawablesWithIntrinsicBounds(left == null ? compoundDrawables[0] : left, top == null ? compoundDrawables[1] : top, right == null ? compoundDrawables[2] : right, bottom == null ? compoundDrawables[3] : bottom);
        }
    }

    @SuppressLint({"NewApi"})
    void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = this.textView.getContext();
        AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
        int[] styleable = R.styleable.AppCompatTextHelper;
        // This array only feeds the saved attribute data for the view's inspector and is recycled
        // at once. None of its values are read.
        TintTypedArray helperArray = TintTypedArray.obtainStyledAttributes(context, attributeSet, styleable, defStyleAttr, 0);
        TextView view = this.textView;
        ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), styleable, attributeSet, helperArray.getWrappedTypeArray(), defStyleAttr, 0);
        helperArray.recycle();
        // No defStyleAttr is passed here, so the defStyleAttr given to this method does not affect
        // the drawable and tint attributes read below.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attributeSet, R.styleable.AppCompatTextView);
        // -1 marks an absent attribute and leaves that side null, which updateCompoundDrawables
        // treats as keeping the current drawable.
        int leftId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableLeftCompat, -1);
        Drawable left = leftId != -1 ? drawableManager.getDrawable(context, leftId) : null;
        int topId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableTopCompat, -1);
        Drawable top = topId != -1 ? drawableManager.getDrawable(context, topId) : null;
        int rightId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableRightCompat, -1);
        Drawable right = rightId != -1 ? drawableManager.getDrawable(context, rightId) : null;
        int bottomId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableBottomCompat, -1);
        Drawable bottom = bottomId != -1 ? drawableManager.getDrawable(context, bottomId) : null;
        int startId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableStartCompat, -1);
        Drawable start = startId != -1 ? drawableManager.getDrawable(context, startId) : null;
        int endId = typedArray.getResourceId(R.styleable.AppCompatTextView_drawableEndCompat, -1);
        updateCompoundDrawables(left, top, right, bottom, start, endId != -1 ? drawableManager.getDrawable(context, endId) : null);
        if (typedArray.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
            ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
            TextViewCompat.setCompoundDrawableTintList(this.textView, colorStateList);
        }
        if (typedArray.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
            // With a null default, an unrecognised mode value results in null being passed as the
            // tint mode.
            PorterDuff.Mode mode = DrawableUtils.parseTintMode(typedArray.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null);
            TextViewCompat.setCompoundDrawableTintMode(this.textView, mode);
        }
        typedArray.recycle();
    }
}
