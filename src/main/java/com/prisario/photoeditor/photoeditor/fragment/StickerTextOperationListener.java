package com.prisario.photoeditor.photoeditor.fragment;

import android.view.View;

import com.prisario.photoeditor.photoeditor.sticker.Sticker;
import com.prisario.photoeditor.photoeditor.sticker.TextSticker;
import com.prisario.photoeditor.photoeditor.utils.KeyboardUtils;

import media.hd.photo.selfie.camera.R;

/**
 * Ties the text field to the selected sticker: an added or tapped sticker becomes the field's
 * target (its tag), and a tap opens the field with that sticker's text for editing.
 */
class StickerTextOperationListener implements com.prisario.photoeditor.photoeditor.sticker.StickerOperationListener {
    private final StickerTextFragment fragment;

    StickerTextOperationListener(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
        target(sticker);
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        target(sticker);
        openEditor(fragment);
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        if (fragment.mEditText != null && fragment.mEditText.getTag() == sticker) {
            target(null);
        }
    }

    /**
     * Points the field at the sticker, showing its text (empty while it still shows the hint),
     * without the change being copied back.
     */
    private void target(Sticker sticker) {
        if (fragment.mEditText == null) {
            return;
        }
        fragment.mEditText.setTag(sticker instanceof TextSticker ? sticker : null);
        String text = "";
        if (sticker instanceof TextSticker) {
            text = ((TextSticker) sticker).getText();
            if (text.equals(fragment.mActivity.getString(R.string.photoeditor_sticker_text_hint1))) {
                text = "";
            }
        }
        fragment.isSetText = true;
        fragment.mEditText.setText(text);
        fragment.mEditText.setSelection(text.length());
        fragment.isSetText = false;
    }

    /** Shows the field over the photo and asks for the keyboard. */
    static void openEditor(StickerTextFragment fragment) {
        if (fragment.mEditTextLayout == null || fragment.mEditText.getTag() == null) {
            return;
        }
        fragment.mEditTextLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(fragment.mEditText);
    }
}
