// Stand-in for the phone's camera hardware under Robolectric: the two cameras it reports.
package host.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The device's cameras: back camera "0" and front camera "1", with the characteristics a
 * mid-range phone reports (sizes kept small so that JPEG encoding stays quick).
 */
public final class DeviceCameras {

    /** The HAL's internal format of JPEG outputs (StreamConfigurationMap maps ImageFormat.JPEG to it). */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    public static final String BACK = "0";
    public static final String FRONT = "1";

    public static final Size[] BACK_JPEG = {new Size(1600, 1200), new Size(1600, 900), new Size(1200, 1200),
            new Size(1280, 960), new Size(640, 480)};
    public static final Size[] FRONT_JPEG = {new Size(1280, 960), new Size(1280, 720), new Size(960, 960),
            new Size(640, 480)};
    public static final Size[] PREVIEW = {new Size(1920, 1080), new Size(1440, 1080), new Size(1280, 720),
            new Size(960, 720), new Size(640, 480), new Size(640, 360)};
    /** The sensors' active pixel arrays (face bounds are given in them). */
    public static final Rect BACK_ACTIVE_ARRAY = new Rect(0, 0, 4000, 3000);
    public static final Rect FRONT_ACTIVE_ARRAY = new Rect(0, 0, 2592, 1944);
    public static final float BACK_MAX_ZOOM = 8f;
    public static final float FRONT_MAX_ZOOM = 4f;

    private DeviceCameras() {
    }

    public static CameraCharacteristics back() {
        CameraCharacteristics c = base(BACK_JPEG, CameraMetadata.LENS_FACING_BACK, 90, BACK_MAX_ZOOM,
                new Rect(BACK_ACTIVE_ARRAY));
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 3200));
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 1_000_000_000L));
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{
                CameraMetadata.CONTROL_SCENE_MODE_DISABLED, CameraMetadata.CONTROL_SCENE_MODE_NIGHT,
                CameraMetadata.CONTROL_SCENE_MODE_SPORTS, CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE});
        maxRegions(s, 1, 1);
        return c;
    }

    public static CameraCharacteristics front() {
        CameraCharacteristics c = base(FRONT_JPEG, CameraMetadata.LENS_FACING_FRONT, 270, FRONT_MAX_ZOOM,
                new Rect(FRONT_ACTIVE_ARRAY));
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{CameraMetadata.CONTROL_SCENE_MODE_DISABLED});
        maxRegions(s, 1, 0);
        return c;
    }

    private static CameraCharacteristics base(Size[] jpeg, int facing, int orientation, float maxZoom, Rect active) {
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : jpeg) {
            map.addOutputSize(HAL_PIXEL_FORMAT_BLOB, size);
        }
        for (Size size : PREVIEW) {
            map.addOutputSize(size);
        }
        // Any key this object is not given here reads as null from get(), unlike the
        // characteristics of a real device, which always carry some keys, such as
        // INFO_SUPPORTED_HARDWARE_LEVEL; code that unboxes such a key gets a NullPointerException
        // here.
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, active);
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.3f});
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{
                CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT,
                CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT,
                CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT});
        s.set(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, 5);
        return c;
    }

    /** How many metering areas exposure and focus take. */
    private static void maxRegions(ShadowCameraCharacteristics s, int ae, int af) {
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, ae);
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, af);
    }
}
