package com.prisario.photoeditor.photoeditor.fragment;

/**
 * Runs once the panel is laid out: puts a first plain text sticker on the photo (when there is
 * none) and opens the text field on it, so typing goes straight into the sticker.
 */
class PostLayoutRunnable implements Runnable {
    private final StickerTextFragment fragment;

    PostLayoutRunnable(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.mStickerView == null) {
            return;
        }
        if (fragment.mStickerView.getStickerCount() == 0) {
            fragment.mStickerView.addSticker(fragment.createTextStickerWithColor());
        }
        StickerTextOperationListener.openEditor(fragment);
    }
}
