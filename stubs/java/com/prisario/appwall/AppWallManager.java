// Stand-in for the maker's cross-promotion "hot apps" wall (com.prisario.appwall.AppWallManager).
// It has no apps to promote: the count is 0 and opening the wall shows nothing.
package com.prisario.appwall;

import android.app.Activity;

import wall.WallDataSource;

public final class AppWallManager {
    private static final AppWallManager INSTANCE = new AppWallManager();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    /** Nothing is ever loaded, so the listener is never called. */
    public void addDataChangedListener(WallDataSource.AppWallListener listener) {
    }

    /** Nothing was kept, so there is nothing to remove. */
    public void removeDataChangedListener(WallDataSource.AppWallListener listener) {
    }

    /** The number of new promoted apps: always 0. */
    public int getCount() {
        return 0;
    }

    /** Shows nothing. */
    public void openWall(Activity activity) {
    }
}
