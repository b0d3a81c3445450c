package app.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * App-wide start and lifecycle steps the screens share: start-up, the hand-over from the splash
 * to the camera, leaving the app, and opening the store page.
 */
public class AppHelper {
    /** Set by the splash once the camera is initialized and the camera screen may open. */
    public static boolean initialized;
    private static volatile boolean appReady;
    private static boolean launchingActivity;

    private AppHelper() {
    }

    /**
     * Device kind and other values the screens read before their first layout.
     */
    public static void init(Context context) {
        ActivityUiHelper.updateDeviceKind(context);
    }

    /**
     * The app's background start finished.
     */
    public static void onAppReady(Context context) {
        appReady = true;
    }

    public static boolean isAppReady() {
        return appReady;
    }

    /**
     * Called with each screen's intent; nothing in the app reads how it was launched.
     */
    public static void handleIntent(Intent intent) {
    }

    /**
     * Warms up what the camera screen needs first.
     */
    public static void prepare(Context context) {
        ActivityUiHelper.updateDeviceKind(context);
    }

    /**
     * Opens the camera screen through the given step.
     */
    public static void openCamera(Activity activity, Runnable open) {
        setLaunchingActivity(true);
        open.run();
    }

    public static void onResume(Activity activity) {
        launchingActivity = false;
    }

    /**
     * Leaves the app through the given step.
     */
    public static void onExit(Activity activity, Runnable exit) {
        exit.run();
    }

    /**
     * Called when the app comes to the foreground. Returns true when the user came back from
     * outside the app, false when one of the app's own screens was being opened.
     */
    public static boolean onAppForeground(boolean foreground) {
        if (!foreground) {
            return false;
        }
        boolean fromOutside = !launchingActivity;
        launchingActivity = false;
        return fromOutside;
    }

    /**
     * Runs an action that opens another screen of the app (request code of the screen's result).
     */
    public static void runWithPermission(Activity activity, int requestCode, Runnable action) {
        if (activity.isFinishing()) {
            return;
        }
        action.run();
    }

    /**
     * Marks that one of the app's own screens is being opened, so the return is not taken for
     * the user coming back to the app.
     */
    public static void setLaunchingActivity(boolean launching) {
        launchingActivity = launching;
    }

    /**
     * Opens the app's store page (the market app, else the web page).
     */
    public static void openRateUs(Activity activity) {
        String packageName = activity.getPackageName();
        setLaunchingActivity(true);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                setLaunchingActivity(false);
            }
        }
    }
}
