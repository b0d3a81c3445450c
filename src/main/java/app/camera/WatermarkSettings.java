package app.camera;

import android.location.Location;
import android.text.TextUtils;

/**
 * What the location stamp and the saved picture's record carry: the location, its address, and the
 * stamp text (an edited location wins over the device's).
 */
public class WatermarkSettings {
    private static final WatermarkSettings INSTANCE = new WatermarkSettings();

    private WatermarkSettings() {
    }

    public static WatermarkSettings getInstance() {
        return INSTANCE;
    }

    public Location getLocation() {
        return LocationPermissionHelper.getInstance().getLocation();
    }

    public String getAddress() {
        String edited = CameraPreferences.getInstance().getEditLocation();
        if (!TextUtils.isEmpty(edited)) {
            return edited;
        }
        return LocationPermissionHelper.getInstance().getAddress();
    }

    /**
     * The location stamp text, or null when there is none.
     */
    public String getText() {
        String edited = CameraPreferences.getInstance().getEditLocation();
        if (!TextUtils.isEmpty(edited)) {
            return edited;
        }
        return LocationPermissionHelper.getInstance().getLocationText();
    }
}
