package com.prisario.photoeditor.photoeditor.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces the bubble tiles: the given space before the first tile and after every tile. */
class BgItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    BgItemSpacingDecoration(StickerTextFragment fragment, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position == 0 ? space : 0, 0, space, 0);
    }
}
