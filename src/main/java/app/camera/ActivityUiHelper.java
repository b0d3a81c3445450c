package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Window and bar layout shared by the screens: the device kind (ChromeOS, tablet), the display
 * cutout, and the heights of the status bar and the camera's top and bottom bars.
 */
public class ActivityUiHelper {
    /** Told when the window's display cutout became known or changed. */
    public interface CutoutChangedListener {
        void onCutoutChanged();
    }

    public static boolean isChromeOs;
    /** The smallest screen side is 600dp or more. */
    public static boolean isTablet;
    /** The settings and camera screens use their tablet layouts (a tablet in landscape). */
    public static boolean isTabletLayout;
    /** The window draws under a display cutout. */
    public static boolean hasCutout;
    /** The device has a notch (seen by the splash screen). */
    public static boolean hasNotch;

    private static final int TOP_BAR_DP = 56;
    private static final int BOTTOM_BAR_DP = 160;

    private ActivityUiHelper() {
    }

    /**
     * Records the device kind from the configuration.
     */
    public static void updateDeviceKind(Context context) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        isTablet = configuration.smallestScreenWidthDp >= 600;
        isTabletLayout = isTablet && configuration.screenWidthDp > configuration.screenHeightDp;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static int systemDimen(Context context, String name, int fallbackDp) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            int size = resources.getDimensionPixelSize(id);
            if (size > 0) {
                return size;
            }
        }
        return dp(context, fallbackDp);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height", 24);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height", 48);
    }

    /** Status bar plus the camera's top bar of buttons. */
    public static int getTopBarHeight(Context context) {
        return getStatusBarHeight(context) + dp(context, TOP_BAR_DP);
    }

    /** The camera's bottom bar (shutter, gallery and switch buttons). */
    public static int getBottomBarHeight(Context context) {
        return dp(context, BOTTOM_BAR_DP);
    }

    /**
     * Where a preview starts when it cannot be centred: under the top bar.
     */
    public static int getTopMargin(Context context) {
        return getTopBarHeight(context);
    }

    /**
     * Height of the display cutout at the top of the window, 0 without one.
     */
    public static int getCutoutHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return 0;
    }

    /**
     * Full-screen camera window that may draw into the cutout area.
     */
    public static void setup(Activity activity) {
        updateDeviceKind(activity);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    public static void setupActivity(Activity activity, View statusBarSpace) {
        setupActivity(activity, statusBarSpace, null);
    }

    /**
     * A screen with a toolbar: the toolbar becomes the action bar, and statusBarSpace (when given)
     * is sized to the status bar.
     */
    public static void setupActivity(Activity activity, View statusBarSpace, Toolbar toolbar) {
        updateDeviceKind(activity);
        if (toolbar != null && activity instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            } catch (IllegalStateException e) {
                // the window theme brings its own action bar: the toolbar stays a plain view
            }
        }
        if (statusBarSpace != null) {
            ViewGroup.LayoutParams params = statusBarSpace.getLayoutParams();
            if (params != null) {
                params.height = getStatusBarHeight(activity);
                statusBarSpace.setLayoutParams(params);
            }
        }
    }

    /**
     * Moves the camera's top bar (and the recording indicator) below a display cutout once the
     * window's insets are known, and tells the listener.
     */
    public static void setupTopBar(Activity activity, final CutoutChangedListener listener, final View topBar, final View recordingView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || topBar == null) {
            return;
        }
        topBar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private boolean applied;

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
                int top = cutout == null ? 0 : cutout.getSafeInsetTop();
                boolean changed = hasCutout != (cutout != null) || (!applied && cutout != null);
                applied = true;
                hasCutout = cutout != null;
                v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
                if (recordingView != null && recordingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recordingView.getLayoutParams();
                    params.topMargin = top;
                    recordingView.setLayoutParams(params);
                }
                if (changed && listener != null) {
                    listener.onCutoutChanged();
                }
                return insets;
            }
        });
        topBar.requestApplyInsets();
    }
}
