/*
 * Wraps LinearLayout so its one registered listener hears about visibility changes made through
 * setVisibility.
 */
package com.prisario.camera.view.visible;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that tells its listener each time its own visibility changes. */
public class VisiableLinearLayout extends LinearLayout {
    private VisibilityListener listener;

    public VisiableLinearLayout(Context context) {
        super(context);
    }

    public VisiableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisiableChangedListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The old state is read before super changes it; setting the same visibility again, such
        // as GONE to GONE, does not notify.
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && listener != null) {
            listener.onVisibilityChanged();
        }
    }
}
