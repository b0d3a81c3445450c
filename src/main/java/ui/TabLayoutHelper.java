package ui;

import com.google.android.material.tabs.TabLayout;

/** Keeps a scrollable TabLayout's selected tab in view after its tabs change. */
public final class TabLayoutHelper {

    private TabLayoutHelper() {
    }

    public static void update(final TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(() -> {
            int selected = tabLayout.getSelectedTabPosition();
            if (selected >= 0) {
                tabLayout.setScrollPosition(selected, 0f, true);
            }
        });
    }
}
