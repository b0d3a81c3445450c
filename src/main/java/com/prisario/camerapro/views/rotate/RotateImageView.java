package com.prisario.camerapro.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import rotation.UiRotatable;

/**
 * An icon button that turns with the device and remembers which drawable resource it shows,
 * so popups can swap an icon for its "_selected" form and back.
 */
public class RotateImageView extends AppCompatImageView implements UiRotatable {
    private int resId;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        }
    }

    @Override
    public void setImageResource(int resId) {
        this.resId = resId;
        super.setImageResource(resId);
    }

    /** The drawable resource last set (from the layout's src or setImageResource), 0 if none. */
    public int getResId() {
        return resId;
    }

    @Override
    public void uiRotate(int degree, boolean animation) {
        Rotations.rotate(this, degree, animation);
    }
}
