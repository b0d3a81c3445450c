package com.prisario.photoeditor.photoeditor.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A control drawn at one corner of the selected sticker. gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. The offset is the icon's radius in pixels.
 */
public class StickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private int offset = 20;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    /** Draws the icon centred on (cx, cy). */
    void draw(Canvas canvas, float cx, float cy) {
        if (drawable != null) {
            drawable.setBounds(Math.round(cx - offset), Math.round(cy - offset), Math.round(cx + offset), Math.round(cy + offset));
            drawable.draw(canvas);
        }
    }

    /** Whether a touch at (tx, ty) hits the icon centred on (cx, cy) (a little larger than drawn, for fingers). */
    boolean hit(float tx, float ty, float cx, float cy) {
        float r = offset * 1.5f;
        float dx = tx - cx;
        float dy = ty - cy;
        return dx * dx + dy * dy <= r * r;
    }
}
