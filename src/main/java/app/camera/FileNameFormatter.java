package app.camera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names captured files after the time they were taken, e.g. "IMG_20240131_235959".
 */
public class FileNameFormatter {
    public static String pattern = "'IMG'_yyyyMMdd_HHmmss";

    private FileNameFormatter() {
    }

    public static String formatName(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
