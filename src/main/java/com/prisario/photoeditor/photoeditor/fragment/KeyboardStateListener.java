package com.prisario.photoeditor.photoeditor.fragment;

import android.view.View;

import com.prisario.photoeditor.photoeditor.utils.KeyboardUtils;

/** Shows the text field over the photo while the soft keyboard is up, and hides it with the keyboard. */
class KeyboardStateListener implements KeyboardUtils.OnKeyboardStateListener {
    private final StickerTextFragment fragment;

    KeyboardStateListener(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardStateChanged(boolean shown, int height) {
        if (fragment.mEditTextLayout == null) {
            return;
        }
        fragment.mEditTextLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
