package app.camera;

import exif.ExifInfo;

/**
 * Reads the EXIF block of a captured JPEG.
 */
public class ExifUtil {
    private ExifUtil() {
    }

    /**
     * Null when the bytes carry no readable EXIF block.
     */
    public static ExifInfo readExif(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        ExifInfo exifInfo = new ExifInfo();
        try {
            exifInfo.setJpeg(jpeg);
            return exifInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) the picture's orientation asks for; 0 without EXIF.
     */
    public static int getOrientation(ExifInfo exifInfo) {
        return exifInfo == null ? 0 : exifInfo.getOrientationDegrees();
    }
}
