package com.prisario.photoeditor.photoeditor.sticker;

/** Told what happens to the stickers of a {@link StickerView}, on the main thread. */
public interface StickerOperationListener {
    /** A sticker was added; it is now the selected one. */
    void onStickerAdded(Sticker sticker);

    /** The user tapped a sticker (without moving it); it is the selected one. */
    void onStickerClicked(Sticker sticker);

    /** A sticker was removed. */
    void onStickerDeleted(Sticker sticker);
}
