package com.prisario.photoeditor.photoeditor.fragment;

import android.view.View;

/** Opens the colour panel: hides the tool row. */
class ColorPanelRunnable implements Runnable {
    private final StickerTextFragment fragment;

    ColorPanelRunnable(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.btnLayout.setVisibility(View.GONE);
    }
}
