package app.camera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names captured files after the time they were taken, to the millisecond so that stills taken
 * within one second (a burst) each keep their own file, e.g. "IMG_20240131_235959_250".
 */
public class FileNameFormatter {
    public static String pattern = "'IMG'_yyyyMMdd_HHmmss_SSS";

    private FileNameFormatter() {
    }

    public static String formatName(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
