package app.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lb.library.ApplicationHolder;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws the stamps the settings ask for (date and time, location, custom text, a watermark
 * picture) onto a picture and encodes it as JPEG.
 */
public class BitmapEncoder {
    private BitmapEncoder() {
    }

    /**
     * Stamps the picture as the settings ask (the location text only when the location stamp is
     * on) and returns its JPEG bytes at this quality.
     */
    public static byte[] encode(Bitmap bitmap, int orientation, String locationText, long dateTaken, int quality, Bitmap watermark, String customText) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        boolean writeLocation = preferences.isWriteLocationWatermark() && !TextUtils.isEmpty(locationText);
        Bitmap stamped = drawWatermarks(bitmap, orientation, dateTaken, locationText, writeLocation, preferences.isWriteDateWatermark(), watermark, customText);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        stamped.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Draws the stamps into the bottom corner of the picture as it will be seen (the picture is
     * stored turned by orientation degrees). Returns a mutable bitmap with the stamps: the given
     * one when it is mutable, else a copy.
     */
    public static Bitmap drawWatermarks(Bitmap bitmap, int orientation, long time, String locationText, boolean writeLocation,
                                        boolean writeDate, Bitmap watermark, String customText) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(customText)) {
            lines.add(customText);
        }
        if (writeLocation && !TextUtils.isEmpty(locationText)) {
            lines.add(locationText);
        }
        if (writeDate) {
            String date = formatDate(time);
            if (!TextUtils.isEmpty(date)) {
                lines.add(date);
            }
        }
        if (lines.isEmpty() && watermark == null) {
            return bitmap;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(target);
        int width = target.getWidth();
        int height = target.getHeight();
        // Turn the canvas so that drawing happens in the picture's upright frame (a viewer turns
        // the stored picture clockwise by orientation, as its EXIF says).
        int turn = ((orientation % 360) + 360) % 360;
        int uprightWidth = width;
        int uprightHeight = height;
        canvas.save();
        if (turn == 270) {
            canvas.translate(width, 0);
            canvas.rotate(90);
            uprightWidth = height;
            uprightHeight = width;
        } else if (turn == 180) {
            canvas.rotate(180, width / 2f, height / 2f);
        } else if (turn == 90) {
            canvas.translate(0, height);
            canvas.rotate(270);
            uprightWidth = height;
            uprightHeight = width;
        }
        int shortSide = Math.min(uprightWidth, uprightHeight);
        float margin = shortSide * 0.03f;
        if (watermark != null) {
            float scale = uprightWidth / (float) watermark.getWidth();
            int drawnHeight = Math.round(watermark.getHeight() * scale);
            canvas.drawBitmap(watermark, null, new Rect(0, uprightHeight - drawnHeight, uprightWidth, uprightHeight), null);
        }
        if (!lines.isEmpty()) {
            drawLines(canvas, lines, uprightWidth, uprightHeight, shortSide, margin);
        }
        canvas.restore();
        return target;
    }

    private static void drawLines(Canvas canvas, List<String> lines, int width, int height, int shortSide, float margin) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stored size (6..) is in points per 360 pixels of the picture's short side.
        paint.setTextSize(preferences.getStampTextSize() * shortSide / 360f);
        paint.setColor(preferences.getStampTextColor());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.RIGHT);
        String style = preferences.getStampFontStyle();
        if ("shadowed".equals(style)) {
            paint.setShadowLayer(paint.getTextSize() / 8f, 2f, 2f, Color.BLACK);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float x = width - margin;
        float y = height - margin - (lines.size() - 1) * lineHeight - metrics.descent;
        if ("shaded_background".equals(style)) {
            float widest = 0;
            for (String line : lines) {
                widest = Math.max(widest, paint.measureText(line));
            }
            Paint background = new Paint();
            background.setColor(0x80000000);
            float top = y + metrics.ascent - margin / 3;
            canvas.drawRect(new RectF(x - widest - margin / 3, top, x + margin / 3, height - margin + margin / 3), background);
        }
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }

    /**
     * Date and time as the settings ask: the date pattern ("auto" for the locale's, "" for none)
     * and the time format (1 the locale's, 12, 24, 0 none). Empty when both are off.
     */
    static String formatDate(long time) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        Date date = new Date(time);
        String datePattern = preferences.getDateFormat();
        String dateText;
        if ("auto".equals(datePattern)) {
            dateText = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(date);
        } else if (TextUtils.isEmpty(datePattern)) {
            dateText = "";
        } else {
            dateText = new SimpleDateFormat(datePattern, Locale.getDefault()).format(date);
        }
        int timeFormat = preferences.getTimeFormat();
        String timeText;
        if (timeFormat == 12) {
            timeText = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
        } else if (timeFormat == 24) {
            timeText = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (timeFormat == 1) {
            boolean is24 = DateFormat.is24HourFormat(ApplicationHolder.getInstance().getApplication());
            timeText = new SimpleDateFormat(is24 ? "HH:mm" : "h:mm a", Locale.getDefault()).format(date);
        } else {
            timeText = "";
        }
        if (dateText.isEmpty()) {
            return timeText;
        }
        return timeText.isEmpty() ? dateText : dateText + " " + timeText;
    }
}
