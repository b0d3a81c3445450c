/*
 * Binds one tile of the bubble-background list and applies that tile's bubble when it is tapped.
 * bind paints the tile in one of four rotating colors, sets its icon, and frames the tile whose
 * bubble matches the fragment's current bubble. onClick restyles the selected text sticker, or
 * adds a sticker when the view holds none. It then stores the choice in the fragment and refreshes
 * every tile, which moves the frame.
 */
package com.prisario.photoeditor.photoeditor.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.photoeditor.sticker.Sticker;
import com.prisario.photoeditor.photoeditor.sticker.TextSticker;

import base.common.util.MediaUtils;

import media.hd.photo.selfie.camera.R;

class StickerTextFragment$BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mImageView;
    /**
     * Bubble resource of the position last bound; onClick acts on this value.
     */
    private int drawableRes;
    final StickerTextFragment fragment;
    /**
     * One drawable with 3dp rounded corners per holder, reused as the tile background; bind only
     * recolors it.
     */
    private final GradientDrawable drawable;

    public StickerTextFragment$BgHolder(final StickerTextFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        mImageView = itemView.findViewById(R.id.sticker_bg_icon);
        itemView.setOnClickListener(this);
        drawable = new GradientDrawable();
        drawable.setCornerRadius(MediaUtils.dpToPx(fragment.mActivity, 3));
    }

    public void bind(int position) {
        int color;
        // Tile colors cycle every 4 positions: position n uses color (n % 4), then repeat
        // (position 5 gets color1). The default case is not reached for non-negative positions.
        switch (position % 4) {
            case 0:
                color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color0);
                break;
            case 1:
                color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color1);
                break;
            case 2:
                color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color2);
                break;
            case 3:
                color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color3);
                break;
            default:
                color = Color.WHITE;
        }
        drawable.setColor(color);
        itemView.setBackground(drawable);

        // position indexes both adapter arrays, so each array must hold at least as many entries
        // as the adapter has items.
        drawableRes = fragment.mBgAdapter.bubbleResIds[position];
        // Only the tile matching the fragment's current bubble gets the frame. Every other tile
        // clears its foreground, because a recycled holder may still carry a frame from an earlier
        // position. The cast requires the item layout's root to be a FrameLayout.
        if (drawableRes == fragment.mCurrentBubbleDrawableRes) {
            ((FrameLayout) itemView).setForeground(
                    ContextCompat.getDrawable(fragment.mActivity, R.drawable.sticker_text_bubble_frame));
        } else {
            ((FrameLayout) itemView).setForeground(null);
        }

        mImageView.setImageResource(fragment.mBgAdapter.iconResIds[position]);
    }

    @Override
    public void onClick(View v) {
        Sticker sticker = fragment.mStickerView.getCurrentSticker();
        if (sticker == null) {
            // With nothing selected, a tap adds a sticker only when the view is empty. Otherwise
            // it shows the throttled bubble tip and returns before the current bubble changes.
            if (fragment.mStickerView.getStickerCount() == 0) {
                if (drawableRes == R.drawable.sticker_background0) {
                    fragment.mStickerView.addSticker(fragment.createTextStickerWithColor());
                } else {
                    fragment.mStickerView.addSticker(fragment.createTextStickerWithPicture(null, drawableRes));
                }
            } else {
                fragment.noSelectedStickerTip(false);
                return;
            }
        } else {
            // The plain bubble is told by its drawable, as everywhere else. It rebuilds the same
            // transparent 150x50dp, 4dp-padded bubble as createTextStickerWithColor but keeps the
            // sticker's text.
            if (drawableRes == R.drawable.sticker_background0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.TRANSPARENT);
                drawable.setSize(MediaUtils.dpToPx(fragment.mActivity, 150), MediaUtils.dpToPx(fragment.mActivity, 50));
                int padding = MediaUtils.dpToPx(fragment.mActivity, 4);
                TextSticker textSticker = (TextSticker) sticker;
                textSticker.setTextColor(Color.WHITE);
                textSticker.setTextSize(18);
                textSticker.setBubble(drawable, padding, padding, padding, padding);

            } else {
                // Given an existing sticker, createTextStickerWithPicture only restyles it and
                // does not call update, so the update that follows is needed for both branches.
                // The cast requires the selected sticker to be a TextSticker.
                fragment.createTextStickerWithPicture((TextSticker) sticker, drawableRes);
            }
            ((TextSticker) sticker).update();
            fragment.mStickerView.invalidate();
        }
        // Reached on every path except the early return, so text_add reuses this bubble; all tiles
        // are then rebound to move the frame.
        fragment.mCurrentBubbleDrawableRes = drawableRes;
        fragment.mBgAdapter.notifyDataSetChanged();
    }
}
