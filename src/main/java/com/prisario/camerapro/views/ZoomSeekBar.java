package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.prisario.camera.view.visible.VisibilityListener;

import java.util.Locale;

/**
 * The zoom bar: progress 0..100 runs from 1x to the camera's largest zoom, with a tick for each
 * whole zoom step. It hides itself a while after use ({@link #postCallbacks(long)}), and a drag
 * writes the zoom it stands for into the bound label ("2.5x").
 */
public class ZoomSeekBar extends AppCompatSeekBar {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = () -> setVisibility(INVISIBLE);
    private float maxZoom = 1f;
    private TextView boundText;
    private VisibilityListener visibilityListener;
    private final SeekBarListenerRelay relay = new SeekBarListenerRelay() {
        @Override
        boolean beforeProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && boundText != null) {
                boundText.setText(formatZoom(getZoom()));
            }
            return fromUser;
        }
    };

    public ZoomSeekBar(Context context) {
        this(context, null);
    }

    public ZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        tickPaint.setColor(0xFFFFFFFF);
        tickPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(relay);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        relay.target = l;
    }

    /** The label (the zoom button) that shows the zoom a drag picks. */
    public void bindText(TextView textView) {
        this.boundText = textView;
    }

    /** The camera's largest zoom; one tick is drawn per whole step up to it. */
    public void setMaxSpaces(float maxZoom) {
        this.maxZoom = Math.max(1f, maxZoom);
        invalidate();
    }

    /** The zoom ratio the bar stands at: 1 + progress / max * (maxZoom - 1). */
    public float getZoom() {
        return 1f + getProgress() / (float) Math.max(1, getMax()) * (maxZoom - 1f);
    }

    static String formatZoom(float zoom) {
        return String.format(Locale.US, "%.1fx", zoom);
    }

    /** Hides the bar after this many milliseconds (a new call replaces the pending one). */
    public void postCallbacks(long delayMillis) {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delayMillis);
    }

    /** Cancels a pending hide. */
    public void removeCallbacks() {
        handler.removeCallbacks(hideRunnable);
    }

    public void setOnVisiableChangedListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChanged();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float y = getHeight() / 2f;
        float tick = tickPaint.getStrokeWidth() * 4;
        if (maxZoom > 1f) {
            for (int step = 1; step <= (int) maxZoom; step++) {
                float x = left + width * (step - 1f) / (maxZoom - 1f);
                canvas.drawLine(x, y - tick, x, y + tick, tickPaint);
            }
        }
        super.onDraw(canvas);
    }
}
