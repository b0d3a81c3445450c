/*
 * Hides the tool row, then, when the adapter and the bubble list exist, scrolls the list to the
 * position whose drawable matches mCurrentBubbleDrawableRes.
 */
package com.prisario.photoeditor.photoeditor.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import media.hd.photo.selfie.camera.R;

/** Opens the bubble panel: hides the tool row and scrolls to the bubble new stickers use. */
class BgPanelRunnable implements Runnable {
    private final StickerTextFragment fragment;

    BgPanelRunnable(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.btnLayout.setVisibility(View.GONE);
        if (fragment.mBgAdapter != null) {
            View panel = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.sticker_bg_recycler_view);
            if (panel instanceof RecyclerView) {
                // There is no break: if the drawable is listed twice the last match wins, and if
                // it is absent the list is not scrolled.
                for (int i = 0; i < fragment.mBgAdapter.bubbleResIds.length; i++) {
                    if (fragment.mBgAdapter.bubbleResIds[i] == fragment.mCurrentBubbleDrawableRes) {
                        ((RecyclerView) panel).scrollToPosition(i);
                    }
                }
            }
        }
    }
}
