package app.camera;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device's tilt and the ambient light for the camera screen: the level (horizon and
 * pitch), the device orientation rounded to a quarter turn, the matching rotation of the on-screen
 * icons, and whether the scene is dim.
 */
public class SensorHelper implements SensorEventListener {
    public interface SensorHelperListener {
        /**
         * values[1]: the horizon's angle on the screen in degrees (0 when the device is held
         * level, positive when it is turned counterclockwise); values[2]: the pitch in degrees
         * (0 held upright, -90 lying face up). values[0] is unused (0).
         */
        void onLevelChanged(float[] values);

        /** The icons' rotation (0, 90, 180 or 270) changed. */
        void onUIRotate(int rotate);

        /**
         * The device orientation (0, 90, 180 or 270), with each reading, as OrientationEventListener
         * reports it: a module that starts while the phone is held still learns it too.
         */
        void onOrientationChanged(int orientation);
    }

    /** Below this many lux the scene counts as dim. */
    private static final float DIM_LUX = 10f;

    private final SensorManager sensorManager;
    private SensorHelperListener listener;
    private int lastOrientation;
    private int uiRotation;
    private boolean dim;
    private boolean running;

    public SensorHelper(Application application) {
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(SensorHelperListener listener) {
        this.listener = listener;
    }

    public void resume() {
        if (running || sensorManager == null) {
            return;
        }
        running = true;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pause() {
        if (running && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        running = false;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public int getUiRotation() {
        return uiRotation;
    }

    public boolean isDim() {
        return dim;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            dim = event.values[0] < DIM_LUX;
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float pitch = (float) Math.toDegrees(Math.atan2(-z, Math.sqrt(x * x + y * y)));
        float horizon = (float) Math.toDegrees(Math.atan2(x, y));
        if (listener != null) {
            listener.onLevelChanged(new float[]{0f, horizon, pitch});
        }
        // Lying flat gives no usable orientation.
        if (x * x + y * y < 4f) {
            return;
        }
        // Clockwise turn of the device from upright, as OrientationEventListener reports it.
        int orientation = roundOrientation((float) Math.toDegrees(Math.atan2(-x, y)));
        lastOrientation = orientation;
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
        int rotation = (360 - orientation) % 360;
        if (rotation != uiRotation) {
            uiRotation = rotation;
            if (listener != null) {
                listener.onUIRotate(rotation);
            }
        }
    }

    /**
     * The quarter turn nearest to a clockwise angle in degrees: upright is 0, turned right 90.
     */
    static int roundOrientation(float clockwise) {
        int degrees = Math.round(clockwise);
        degrees = ((degrees % 360) + 360) % 360;
        return ((degrees + 45) / 90 % 4) * 90;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
