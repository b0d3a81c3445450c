/*
 * Caches the status, navigation, top and bottom bar heights measured through ActivityUiHelper.
 */
package app.camera;

import android.content.Context;

/**
 * The bar heights the camera modes lay their previews out with, measured once per process.
 * (Not com.lb.library.TempDataStore, which hands data between screens.)
 */
public class TempDataStore {
    /**
     * A value of -1 means not yet measured. Any measured value, including 0, is kept for the rest
     * of the process.
     */
    private static int statusBarHeight = -1;
    private static int navigationBarHeight = -1;
    private static int topBarHeight = -1;
    private static int bottomBarHeight = -1;

    private TempDataStore() {
    }

    /**
     * The first call measures with its own context; later calls return the cached value whatever
     * context they pass.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            statusBarHeight = ActivityUiHelper.getStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight < 0) {
            navigationBarHeight = ActivityUiHelper.getNavigationBarHeight(context);
        }
        return navigationBarHeight;
    }

    public static int getTopBarHeight(Context context) {
        if (topBarHeight < 0) {
            topBarHeight = ActivityUiHelper.getTopBarHeight(context);
        }
        return topBarHeight;
    }

    public static int getBottomBarHeight(Context context) {
        if (bottomBarHeight < 0) {
            bottomBarHeight = ActivityUiHelper.getBottomBarHeight(context);
        }
        return bottomBarHeight;
    }
}
