/*
 * Binds one tile per entry of bubbleResIds, inflating item_sticker_bg and giving each holder the
 * fragment. What a tile shows and does is left to the holder's bind(position).
 */
package com.prisario.photoeditor.photoeditor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import media.hd.photo.selfie.camera.R;

/** The 15 bubbles of the bubble panel; position n shows iconResIds[n] and applies bubbleResIds[n]. */
class BgAdapter extends RecyclerView.Adapter<StickerTextFragment$BgHolder> {
    /**
     * The order here is the adapter position; BgPanelRunnable searches this array to scroll to the
     * current bubble.
     */
    final int[] bubbleResIds = {
            R.drawable.sticker_background0, R.drawable.sticker_background1, R.drawable.sticker_background2,
            R.drawable.sticker_background3, R.drawable.sticker_background4, R.drawable.sticker_background5,
            R.drawable.sticker_background6, R.drawable.sticker_background7, R.drawable.sticker_background8,
            R.drawable.sticker_background9, R.drawable.sticker_background10, R.drawable.sticker_background11,
            R.drawable.sticker_background12, R.drawable.sticker_background13, R.drawable.sticker_background14};
    /** The tiles show the bubbles themselves. */
    final int[] iconResIds = bubbleResIds;
    private final StickerTextFragment fragment;

    BgAdapter(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public StickerTextFragment$BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_bg, parent, false);
        return new StickerTextFragment$BgHolder(fragment, item);
    }

    @Override
    public void onBindViewHolder(StickerTextFragment$BgHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from bubbleResIds alone; iconResIds is the same array object, so the two
        // cannot differ in length.
        return bubbleResIds.length;
    }
}
