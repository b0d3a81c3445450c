/*
 * Draws a text label over an optional bubble drawable that is sized to fit the text. Each setter
 * that changes measured size stores its value and calls update. update applies size, typeface,
 * bold, skew, underline and shadow to the one TextPaint, builds a StaticLayout and stores width
 * and height. getWidth, getHeight and drawContent only read those stored results, so update must
 * have run before them; the constructor ensures this through setBubble. Text colour and background
 * colour change what is drawn but not its size, so they skip update.
 */
package com.prisario.photoeditor.photoeditor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text on a bubble. The bubble is stretched to hold the text inside its padding (left, top, right,
 * bottom); lines wrap at about 240dp. Style setters take effect at once; update() lays the text out
 * again after several changes.
 */
public class TextSticker extends Sticker {
    /**
     * Used only to turn sp and dp into pixels with the display metrics.
     */
    private final Context context;
    /**
     * The layout keeps this paint, so a colour set here later still shows in drawing.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable bubble;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float textSizeSp = 16;
    private boolean underline;
    private boolean bold;
    private boolean italic;
    private Typeface typeface;
    /**
     * Null means no colour was chosen and the bubble keeps its own.
     */
    private Integer backgroundColor;
    /**
     * Null means no shadow; update then clears the shadow layer.
     */
    private Integer shadowColor;
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context, Drawable bubble, int left, int top, int right, int bottom) {
        this.context = context;
        paint.setColor(0xFFFFFFFF);
        // setBubble ends with update, so the layout and size exist before the first draw.
        setBubble(bubble, left, top, right, bottom);
    }

    /** Replaces the bubble and its padding (left, top, right, bottom), keeping the text and the background colour. */
    public void setBubble(Drawable bubble, int left, int top, int right, int bottom) {
        this.bubble = bubble;
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        // Reapplies a chosen colour to the new bubble so the colour carries over.
        applyBackgroundColor();
        update();
    }

    public void setText(String text) {
        // Null becomes an empty string because update splits the text and uses its length.
        this.text = text == null ? "" : text;
        update();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        // No update is needed: colour does not change measured size.
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    /** Size in sp. */
    public void setTextSize(float sp) {
        textSizeSp = sp;
        update();
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        update();
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        update();
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        update();
    }

    public boolean isBold() {
        return bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        update();
    }

    public boolean isItalic() {
        return italic;
    }

    /** A custom font, or null for the default one. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        update();
    }

    /** Fills the bubble with this colour (a picture bubble is tinted, keeping its shape). */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyBackgroundColor();
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        update();
    }

    private void applyBackgroundColor() {
        if (backgroundColor == null || bubble == null) {
            return;
        }
        // A GradientDrawable gets its fill replaced, keeping its shape; any other drawable is
        // tinted with SRC_ATOP, which colours only its non-transparent pixels.
        if (bubble instanceof GradientDrawable) {
            ((GradientDrawable) bubble).setColor(backgroundColor);
        } else {
            bubble.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP));
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /** Lays the text out again and recomputes the sticker's size. */
    public void update() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        paint.setTypeface(typeface);
        paint.setFakeBoldText(bold);
        // Italic is a slant of the glyphs, applied whatever the typeface.
        paint.setTextSkewX(italic ? -0.25f : 0f);
        paint.setUnderlineText(underline);
        if (shadowColor != null) {
            // The shadow has a 3dp blur and is offset 1.5dp right and down.
            paint.setShadowLayer(dp(3), dp(1.5f), dp(1.5f), shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        // Drawables with no intrinsic size report -1; max turns that into 0.
        int bubbleWidth = bubble == null ? 0 : Math.max(0, bubble.getIntrinsicWidth());
        int bubbleHeight = bubble == null ? 0 : Math.max(0, bubble.getIntrinsicHeight());
        int maxTextWidth = Math.round(dp(240));
        // Starts at 1 so empty text still gives StaticLayout a positive width.
        int textWidth = 1;
        // Limit -1 keeps trailing empty lines. Each line is measured alone, so the widest line
        // sets the width.
        for (String line : text.split("\n", -1)) {
            textWidth = Math.max(textWidth, (int) Math.ceil(paint.measureText(line)));
        }
        // Capped at 240dp; longer lines wrap inside the layout.
        textWidth = Math.min(textWidth, maxTextWidth);
        // Widened to fill the bubble's inner space. Example: a 300px bubble with 20px padding each
        // side and 100px of text gives a width of 260.
        textWidth = Math.max(textWidth, bubbleWidth - paddingLeft - paddingRight);
        // The Builder needs API 23. The older constructor with spacing 1, extra 0 and no padding
        // gives the same layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth)
                    .setAlignment(alignment)
                    .setIncludePad(false)
                    .build();
        } else {
            layout = new StaticLayout(text, paint, textWidth, alignment, 1f, 0f, false);
        }
        // By the widening above, paddingLeft + textWidth + paddingRight is never below the bubble
        // width. The layout therefore exactly spans the space between the paddings, and alignment
        // places text within it.
        width = Math.max(bubbleWidth, paddingLeft + textWidth + paddingRight);
        height = Math.max(bubbleHeight, paddingTop + layout.getHeight() + paddingBottom);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (bubble != null) {
            // The bubble is stretched to the whole sticker on every draw.
            bubble.setBounds(0, 0, width, height);
            bubble.draw(canvas);
        }
        // Centres the text vertically in the padded box. Example: height 200, padding 20 and 20,
        // layout 60 gives a box of 160 and a top at 20 + 50 = 70.
        int boxHeight = height - paddingTop - paddingBottom;
        canvas.save();
        canvas.translate(paddingLeft, paddingTop + (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
