package com.prisario.camerapro.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a page of the watermark grid: the last row keeps a free band below it (the
 * navigation bar's height, or a fixed one) plus the offset of whatever covers the page's
 * bottom at the moment (the location editor), so the last watermarks stay reachable.
 */
public class WatermarkItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomSpace;
    private int offset;

    public WatermarkItemDecoration(int bottomSpace, int offset) {
        this.bottomSpace = bottomSpace;
        this.offset = offset;
    }

    /** The extra space for what covers the page now (0 when nothing does). */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || count == 0) {
            return;
        }
        int span = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int lastRowStart = (count - 1) / span * span;
        outRect.set(0, 0, 0, position >= lastRowStart ? bottomSpace + offset : 0);
    }
}
