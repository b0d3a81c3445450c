package com.prisario.photoeditor.photoeditor.fragment;

import android.view.View;

/** Opens the style panel: hides the tool row. */
class StylePanelRunnable implements Runnable {
    private final StickerTextFragment fragment;

    StylePanelRunnable(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.btnLayout.setVisibility(View.GONE);
    }
}
