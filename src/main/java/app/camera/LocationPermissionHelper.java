/*
 * Keeps one shared record of the device location and turns it into stamp text. The activity
 * attaches its application context, startLocation registers one listener with the GPS and network
 * providers, and stopLocation removes it. Each fix, whether last-known or reported later, goes
 * through setLocation. setLocation stores the fix at once, looks up its street address on a
 * background thread, then posts a LocationChangedEvent on the main thread. getLocationText reads
 * the fix, the address and the chosen GPS format to build the text.
 */
package app.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.lb.library.ApplicationHolder;

import java.util.List;
import java.util.Locale;

import app.dispatch.MainThreadDispatcher;
import event.LocationChangedEvent;

/**
 * The device location for GPS tags and the location stamp: the permission, the location service,
 * location updates while the camera shows, and the location as stamp text.
 */
public class LocationPermissionHelper {
    /**
     * One instance for the whole process, so the location, the address and the updating flag are
     * shared by every caller.
     */
    private static final LocationPermissionHelper INSTANCE = new LocationPermissionHelper();
    /**
     * The application context, so the singleton keeps no activity alive; it stays null until
     * attach is called.
     */
    private Context context;
    private Location location;
    private String address;
    /**
     * Set by startLocation once it has a location manager, even when neither provider is enabled,
     * and cleared by stopLocation.
     */
    private boolean updating;

    /**
     * The same listener is registered with both providers, so a single removeUpdates call stops
     * them both.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            setLocation(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationPermissionHelper() {
    }

    public static LocationPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        context = activity.getApplicationContext();
    }

    private Context context() {
        // Before attach has run, the application held by ApplicationHolder stands in.
        return context != null ? context : ApplicationHolder.getInstance().getApplication();
    }

    public boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location is wanted (GPS tag or location stamp on) and allowed.
     */
    public boolean isEnabled(Context context) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        return hasPermission(context) && (preferences.isRecordLocationEnabled(context) || preferences.isWriteLocationWatermark());
    }

    /**
     * Location can be had: the permission is granted and the location service is on.
     */
    public boolean isLocationEnabled9(Context context) {
        return hasPermission(context) && isLocationServiceEnabled();
    }

    public boolean isLocationServiceEnabled() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Starts following the location (GPS and network). With restart, a running follow-up is
     * started again.
     */
    @SuppressLint("MissingPermission")
    public synchronized void startLocation(boolean restart) {
        Context ctx = context();
        // Without permission nothing is registered. While updates are running and restart is
        // false, the current registration is kept as it is.
        if (!hasPermission(ctx) || (updating && !restart)) {
            return;
        }
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Removing the listener first means a restart never leaves it registered twice.
        manager.removeUpdates(listener);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A provider the device lacks, or a refused request, throws a RuntimeException for
            // that provider only; the other provider is still tried.
            try {
                if (manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    // A last-known fix replaces the current one only if it is newer. For example,
                    // with a current fix at time 1000, GPS last at 900 and network last at 1200,
                    // only the network fix is taken.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        setLocation(last);
                    }
                    // Updates come at most every 10 000 ms and after a move of at least 10 m, and
                    // callbacks run on the main looper.
                    manager.requestLocationUpdates(provider, 10000L, 10f, listener, Looper.getMainLooper());
                }
            } catch (RuntimeException e) {
                // provider missing on this device
            }
        }
        updating = true;
    }

    public synchronized void stopLocation() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
        // The flag is cleared even when no location manager is found.
        updating = false;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * The street address of the current location, when it could be looked up.
     */
    public String getAddress() {
        return address;
    }

    /**
     * The current location as stamp text in the chosen GPS format: 1 decimal degrees,
     * 2 degrees-minutes-seconds, otherwise the address (or decimal degrees without one).
     * Null without a location.
     */
    public String getLocationText() {
        // The field is read once, so the latitude and longitude below come from the same fix even
        // if a callback replaces the field meanwhile.
        Location current = location;
        if (current == null) {
            return null;
        }
        int format = CameraPreferences.getInstance().getGpsFormat();
        if (format == 2) {
            return toDms(current.getLatitude(), "N", "S") + " " + toDms(current.getLongitude(), "E", "W");
        }
        // Format 1, or any other format without an address, falls through to decimal degrees with
        // five places, such as "12.34567, -5.00000".
        if (format != 1 && address != null && !address.isEmpty()) {
            return address;
        }
        return String.format(Locale.US, "%.5f, %.5f", current.getLatitude(), current.getLongitude());
    }

    /**
     * Splits the absolute value into whole degrees, whole minutes and seconds. For example,
     * -33.8675 gives 33 degrees, 0.8675 × 60 = 52.05, so 52 minutes, and 0.05 × 60 = 3.0 seconds,
     * printed as 33°52'3.0"S.
     */
    static String toDms(double value, String positive, String negative) {
        double abs = Math.abs(value);
        int degrees = (int) abs;
        double minutesFull = (abs - degrees) * 60;
        int minutes = (int) minutesFull;
        double seconds = (minutesFull - minutes) * 60;
        return String.format(Locale.US, "%d°%d'%.1f\"%s", degrees, minutes, seconds, value >= 0 ? positive : negative);
    }

    private void setLocation(final Location newLocation) {
        // The fix is stored before the lookup, so until the lookup ends, getLocationText may pair
        // the new fix with the address of the previous one.
        location = newLocation;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Geocoding stays off the main thread. The event is posted only after the address
                // is stored, so listeners that read getAddress see the new value.
                address = lookUpAddress(newLocation);
                MainThreadDispatcher.getInstance().runOnMainThread(new LocationChangedEvent());
            }
        });
    }

    private String lookUpAddress(Location location) {
        // Without a geocoder backend the address stays null, and getLocationText falls back to
        // coordinates.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // At most one result is requested. Any exception from the lookup yields null.
            List<Address> addresses = new Geocoder(context(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address found = addresses.get(0);
            StringBuilder text = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
            // null is returned. Otherwise the lines are joined with ", ".
            for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(found.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
