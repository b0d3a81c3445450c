/*
 * Chooses a TabLayout's mode from its tabs' natural widths once the layout has a width. When the
 * summed width fits, the tabs become fixed and fill the bar; otherwise the bar scrolls.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/** Lays tabs out to fit: fixed and filling the width when they all fit, else scrollable. */
public final class TabLayoutHelper {
    private TabLayoutHelper() {
    }

    public static void update(final TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        // Posting defers the check until queued layout work has run, so that getWidth() is set.
        tabLayout.post(() -> {
            int available = tabLayout.getWidth();
            // Before layout the width is 0, and then the current mode is left unchanged.
            if (available <= 0 || tabLayout.getChildCount() == 0) {
                return;
            }
            // The cast assumes the layout's first child is the strip holding one view per tab.
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int needed = 0;
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                // UNSPECIFIED measures each tab at its natural width, whatever mode is in force.
                // For example, tabs of 120, 150 and 130 px need 400, so at 360 px available the
                // bar scrolls.
                tab.measure(unspecified, unspecified);
                needed += tab.getMeasuredWidth();
            }
            if (needed <= available) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        });
    }
}
