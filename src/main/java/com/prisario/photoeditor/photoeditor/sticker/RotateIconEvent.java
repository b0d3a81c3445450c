package com.prisario.photoeditor.photoeditor.sticker;

import android.view.MotionEvent;

/** Dragging its icon scales and turns the selected sticker about its centre. */
public class RotateIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
