package com.prisario.camerapro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The floating shutter: a second shutter the user can drag anywhere over the preview (its
 * margins in the parent move with the finger). Dropped near its anchor, the fixed shutter's
 * place, it docks there and stops floating; dropped elsewhere it floats. Each change between
 * docked and floating reaches the {@link CanDragChangedListener}. A drag never clicks.
 */
public class FloatingShutterButton extends ShutterButton {

    public interface CanDragChangedListener {
        /** True when the button now floats, false when it docked at its anchor. */
        void onCanDragChanged(boolean canDrag);
    }

    private boolean enableDrag = true;
    private boolean canDrag;
    private int anchorX = -1;
    private int anchorY = -1;
    private int startLeft;
    private int startTop;
    private CanDragChangedListener canDragChangedListener;

    public FloatingShutterButton(Context context) {
        super(context);
    }

    public FloatingShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDragChangedListener(CanDragChangedListener listener) {
        this.canDragChangedListener = listener;
    }

    /** Whether the button floats (is away from its anchor); set from the settings. */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public boolean canDrag() {
        return canDrag;
    }

    /** Turns dragging off for a while (a capture is running, a panel is open) and back on. */
    public void setEnableDrag(boolean enable) {
        this.enableDrag = enable;
    }

    /** The centre of the fixed shutter's place, in the parent's coordinates. */
    public void setAncherPosition(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /** Shows or hides the button (e.g. while the watermark panel covers the bottom). */
    public void setShow(boolean show) {
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected boolean canStartDrag() {
        return enableDrag && getLayoutParams() instanceof ViewGroup.MarginLayoutParams;
    }

    @Override
    protected void onDragBegin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        startLeft = lp.leftMargin;
        startTop = lp.topMargin;
    }

    @Override
    protected void onDragMove(float dx, float dy) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int left = Math.round(startLeft + dx);
        int top = Math.round(startTop + dy);
        View parent = (View) getParent();
        if (parent != null && parent.getWidth() > 0) {
            left = Math.max(0, Math.min(parent.getWidth() - getWidth(), left));
            top = Math.max(0, Math.min(parent.getHeight() - getHeight(), top));
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.setMarginStart(left);
        setLayoutParams(lp);
    }

    @Override
    protected void onDragFinish() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int size = Math.max(getWidth(), getHeight());
        boolean docked = anchorX >= 0
                && Math.hypot(lp.leftMargin + getWidth() / 2f - anchorX, lp.topMargin + getHeight() / 2f - anchorY) < size;
        if (docked) {
            lp.leftMargin = anchorX - getWidth() / 2;
            lp.topMargin = anchorY - getHeight() / 2;
            lp.setMarginStart(lp.leftMargin);
            setLayoutParams(lp);
        }
        if (canDrag == docked) {
            canDrag = !docked;
            if (canDragChangedListener != null) {
                canDragChangedListener.onCanDragChanged(canDrag);
            }
        }
    }
}
