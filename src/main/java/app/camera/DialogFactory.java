package app.camera;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * The app's dialog defaults and the window settings the camera screens switch on and off.
 */
public class DialogFactory {
    private DialogFactory() {
    }

    /**
     * Dialog parameters with the app's OK and Cancel buttons; the caller sets the message.
     */
    public static CommenMaterialDialog.Params createDialogBuilder(Activity activity) {
        CommenMaterialDialog.Params params = new CommenMaterialDialog.Params();
        params.positiveText = activity.getString(android.R.string.ok);
        params.negativeText = activity.getString(android.R.string.cancel);
        return params;
    }

    /**
     * The screen setting while the camera shows: full brightness and the screen kept on.
     */
    public static void applyScreenSetting(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setHighBrightness(activity, on);
    }

    /**
     * Full window brightness (the front fill light), or back to the system's.
     */
    public static void setHighBrightness(Activity activity, boolean high) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = high ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(attributes);
    }

    /**
     * The HD display setting: the window shows pictures in the wide colour gamut where the
     * device has one.
     */
    public static void applyDisplaySetting(Activity activity, boolean hd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().setColorMode(hd ? android.content.pm.ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
                    : android.content.pm.ActivityInfo.COLOR_MODE_DEFAULT);
        }
    }

    /**
     * Seconds of an exposure-time label: "1/250" gives 0.004, "2" gives 2. A trailing s or " is
     * ignored.
     */
    public static float parseExposureTime(String label) {
        String text = label.trim();
        if (text.endsWith("s") || text.endsWith("\"")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        int slash = text.indexOf('/');
        if (slash >= 0) {
            float numerator = Float.parseFloat(text.substring(0, slash).trim());
            float denominator = Float.parseFloat(text.substring(slash + 1).trim());
            return numerator / denominator;
        }
        return Float.parseFloat(text);
    }
}
