package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the chosen watermark over the preview: the pack's image in the bottom-left corner of the
 * picture as the user holds the phone, with the location and the time under it where the
 * watermark has them. getBitmap() gives the same stamp on a transparent picture-sized overlay, in
 * the picture's upright frame, for the saver to draw onto the photo.
 */
public class WaterMarkLayout extends View {
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Bitmap image;
    private String locationText;
    private boolean showTime;
    private int uiRotation;
    private int frameWidth;
    private int frameHeight;

    public WaterMarkLayout(Context context) {
        this(context, null);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2f, 1f, 1f, 0x99000000);
    }

    /** Sizes the overlay to the preview. */
    public void setLayoutParams(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        invalidate();
    }

    /** Follows the UI rotation (0, 90, 180, 270) so the stamp sits at the bottom as the phone is held. */
    public void setRotation(int rotation, int width, int height) {
        uiRotation = ((rotation % 360) + 360) % 360;
        if (width > 0 && height > 0) {
            frameWidth = width;
            frameHeight = height;
        }
        invalidate();
    }

    /** Shows this image with the location text (null for none) and, when asked, the time. */
    public void setWatermark(Bitmap image, String locationText, boolean showTime) {
        this.image = image;
        this.locationText = locationText;
        this.showTime = showTime;
        setVisibility(image == null ? INVISIBLE : VISIBLE);
        invalidate();
    }

    /** Takes the watermark off. */
    public void clear() {
        setWatermark(null, null, false);
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : frameWidth;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : frameHeight;
    }

    /**
     * The stamp on a transparent overlay the size of the preview, turned to the picture's upright
     * frame (width and height swap at 90 and 270); null when no watermark is chosen.
     */
    public Bitmap getBitmap() {
        int w = width();
        int h = height();
        if (image == null || w <= 0 || h <= 0) {
            return null;
        }
        boolean sideways = uiRotation == 90 || uiRotation == 270;
        int fw = sideways ? h : w;
        int fh = sideways ? w : h;
        Bitmap overlay = Bitmap.createBitmap(fw, fh, Bitmap.Config.ARGB_8888);
        drawStamp(new Canvas(overlay), fw, fh);
        return overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.save();
        if (uiRotation == 90) {
            canvas.translate(0, h);
            canvas.rotate(-90);
            drawStamp(canvas, h, w);
        } else if (uiRotation == 270) {
            canvas.translate(w, 0);
            canvas.rotate(90);
            drawStamp(canvas, h, w);
        } else if (uiRotation == 180) {
            canvas.rotate(180, w / 2f, h / 2f);
            drawStamp(canvas, w, h);
        } else {
            drawStamp(canvas, w, h);
        }
        canvas.restore();
    }

    /** Bottom-left: the image at 40 % of the frame width, the text lines under it. */
    private void drawStamp(Canvas canvas, int w, int h) {
        float margin = Math.min(w, h) * 0.04f;
        float textSize = Math.max(8f, Math.min(w, h) * 0.035f);
        textPaint.setTextSize(textSize);
        float lineHeight = textSize * 1.3f;
        float bottom = h - margin;
        String time = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()) : null;
        if (time != null) {
            canvas.drawText(time, margin, bottom - textSize * 0.3f, textPaint);
            bottom -= lineHeight;
        }
        if (locationText != null && !locationText.isEmpty()) {
            canvas.drawText(locationText, margin, bottom - textSize * 0.3f, textPaint);
            bottom -= lineHeight;
        }
        float drawWidth = w * 0.4f;
        float drawHeight = drawWidth * image.getHeight() / Math.max(1, image.getWidth());
        rect.set(margin, bottom - drawHeight, margin + drawWidth, bottom);
        canvas.drawBitmap(image, null, rect, imagePaint);
    }
}
