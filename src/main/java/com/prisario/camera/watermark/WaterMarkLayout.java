package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The chosen watermark laid over the preview, turned with the phone; {@link #getBitmap()} gives
 * what is drawn for stamping the saved picture (null when no watermark is chosen).
 */
public class WaterMarkLayout extends FrameLayout {
    private final ImageView imageView;
    private int rotation;

    public WaterMarkLayout(Context context) {
        this(context, null);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Sizes the layout to the preview. */
    public void setLayoutParams(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setWatermarkBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        setVisibility(bitmap == null ? INVISIBLE : VISIBLE);
    }

    public boolean hasWatermark() {
        return imageView.getDrawable() != null;
    }

    /** Turns the watermark with the phone (0, 90, 180, 270) within the preview's bounds. */
    public void setRotation(int rotation, int width, int height) {
        this.rotation = rotation;
        imageView.setPivotX(0);
        imageView.setPivotY(imageView.getHeight());
        imageView.setRotation(-rotation);
    }

    public int getWatermarkRotation() {
        return rotation;
    }

    /** The watermark as drawn over the preview, or null when none is chosen. */
    public Bitmap getBitmap() {
        if (!hasWatermark() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
