package com.prisario.photoeditor.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lb.library.MainHandler;
import com.prisario.photoeditor.photoeditor.sticker.Sticker;

import java.util.List;

/**
 * Renders the stickers onto a copy of the photo at the photo's own size (on a background thread),
 * then hands the result to the activity on the main thread and closes the panel. The stickers and
 * the view size are taken when it is made, on the main thread.
 */
class ProcessStickersRunnable implements Runnable {
    private final StickerTextFragment fragment;
    private final List<Sticker> stickers;
    private final Bitmap source;
    private final int viewWidth;
    private final int viewHeight;

    ProcessStickersRunnable(StickerTextFragment fragment) {
        this.fragment = fragment;
        stickers = fragment.mStickerView.getStickers();
        source = fragment.mCurrentBitmap;
        viewWidth = fragment.mStickerView.getWidth();
        viewHeight = fragment.mStickerView.getHeight();
    }

    @Override
    public void run() {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (viewWidth > 0 && viewHeight > 0) {
            Canvas canvas = new Canvas(result);
            canvas.scale(result.getWidth() / (float) viewWidth, result.getHeight() / (float) viewHeight);
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
        }
        final Bitmap done = result;
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.mActivity.processing(false);
                fragment.mActivity.onBitmapChanged(done);
                fragment.mActivity.onBackPressed();
            }
        });
    }
}
