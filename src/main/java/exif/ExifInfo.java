package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The EXIF attributes of a picture: read from a JPEG, changed, and written with the picture's
 * bytes to a file. Attributes set to null are removed from the written file.
 */
public class ExifInfo {
    public static final String TAG_MODEL = ExifInterface.TAG_MODEL;
    public static final String TAG_MAKE = ExifInterface.TAG_MAKE;
    /** The maker of the device, stored as the EXIF Make attribute. */
    public static final String TAG_MANUFACTURER = ExifInterface.TAG_MAKE;
    public static final String TAG_DATE_TIME = ExifInterface.TAG_DATETIME;
    public static final String TAG_ORIENTATION = ExifInterface.TAG_ORIENTATION;
    public static final String TAG_GPS_PROCESSING = ExifInterface.TAG_GPS_PROCESSING_METHOD;

    /** Attributes copied from a JPEG by setJpeg. */
    private static final String[] READ_TAGS = {
            TAG_MAKE, TAG_MODEL, TAG_DATE_TIME, TAG_ORIENTATION, ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, TAG_GPS_PROCESSING,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH};

    private final Map<String, String> tags = new LinkedHashMap<>();
    private Double latitude;
    private Double longitude;
    private long timestamp = -1;

    /**
     * EXIF orientation value for a rotation in degrees (rounded to a quarter turn).
     */
    public static short orientationValue(int degrees) {
        int d = ((degrees % 360) + 360) % 360;
        int quarter = ((d + 45) / 90) % 4;
        switch (quarter) {
            case 1:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 2:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 3:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Reads the attributes of a JPEG. Throws when the bytes carry no readable EXIF block.
     */
    public void setJpeg(byte[] jpeg) throws IOException {
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
        for (String name : READ_TAGS) {
            String value = exif.getAttribute(name);
            if (value != null) {
                tags.put(name, value);
            }
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDateTimeTag(String tag, long time, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        tags.put(tag, format.format(time));
    }

    public void setGpsLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A tag for this attribute, or null when there is no value.
     */
    public ExifTag createTag(String tag, Object value) {
        if (tag == null || value == null) {
            return null;
        }
        return new ExifTag(tag, String.valueOf(value));
    }

    public void addTag(ExifTag tag) {
        if (tag != null) {
            tags.put(tag.getName(), tag.getValue());
        }
    }

    /**
     * The attribute of this tag's name is left out of the written file.
     */
    public void removeTag(ExifTag tag) {
        if (tag != null) {
            tags.put(tag.getName(), null);
        }
    }

    /**
     * Rotation in degrees that the orientation attribute asks for (0 when absent).
     */
    public int getOrientationDegrees() {
        String value = tags.get(TAG_ORIENTATION);
        if (value == null) {
            return 0;
        }
        try {
            switch (Integer.parseInt(value.trim())) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 270;
                default:
                    return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes the JPEG bytes to the file, then these attributes into it.
     */
    public void writeExif(byte[] jpeg, String fileName) throws IOException {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(jpeg);
        }
        ExifInterface exif = new ExifInterface(fileName);
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            exif.setAttribute(entry.getKey(), entry.getValue());
        }
        if (timestamp >= 0 && !tags.containsKey(TAG_DATE_TIME)) {
            exif.setDateTime(timestamp);
        }
        if (latitude != null && longitude != null) {
            exif.setLatLong(latitude, longitude);
        }
        exif.saveAttributes();
    }
}
