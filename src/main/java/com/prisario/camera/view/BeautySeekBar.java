/*
 * Seek bar that, while enabled, draws a label with the current progress as a percentage above
 * itself and a small dot on the track, before the normal seek bar drawing.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.prisario.camerapro.App;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import media.hd.photo.selfie.camera.R;

public class BeautySeekBar extends AppCompatSeekBar {
    private static final int DEFAULT_VALUE = 40;
    private int margin;
    private Paint paint;
    private int radius;
    private String text;

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.paint.setTextSize((float) DensityUtil.sp2px(context, 12.0f));
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAntiAlias(true);
        this.text = context.getString(R.string.beauty_param_adjust_text);
        // Negative, so the label baseline in onDraw sits above the view's top edge.
        this.margin = DensityUtil.dp2px(context, -8.0f);
        this.radius = DensityUtil.dp2px(context, 3.0f);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (isEnabled()) {
            String str = this.text + " " + getProgress() + "%";
            this.paint.setColor(-1);
            // x is the screen centre in this view's coordinates. For example, App.screenWidth 1080
            // and getLeft() 60 give 480.
            canvas.drawText(str, ((float) App.screenWidth) / 2.0f - ((float) getLeft()), (float) this.margin, this.paint);
            // At progress 40 or more the dot takes the thumb tint's default colour. Below that it
            // keeps the label's colour.
            if (getProgress() >= 40 && getThumbTintList() != null) {
                this.paint.setColor(getThumbTintList().getDefaultColor());
            }
            // dot marking the default value on the track, mirrored for right-to-left layouts
            if (RtlUtil.isRtl(getContext())) {
                // The dot sits at 0.4 of the track from the start side, which is 0.6 from the left
                // in RTL. For example, width 500 with padding 25 on each side gives a 450 track
                // and x 205, or 295 in RTL.
                canvas.drawCircle(((float) getPaddingStart()) + (((float) ((getWidth() - getPaddingStart()) - getPaddingEnd())) * 0.6f), (float) (getHeight() / 2), (float) this.radius, this.paint);
            } else {
                canvas.drawCircle(((float) getPaddingStart()) + (((float) ((getWidth() - getPaddingStart()) - getPaddingEnd())) * 0.4f), (float) (getHeight() / 2), (float) this.radius, this.paint);
            }
        }
        // Called last, so the track and thumb are painted over the dot and label.
        super.onDraw(canvas);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
