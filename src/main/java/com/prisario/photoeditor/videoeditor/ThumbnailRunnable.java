package com.prisario.photoeditor.videoeditor;

/**
 * On the main thread: puts the frame strip kept on the screen behind its range bar.
 */
class ThumbnailRunnable implements Runnable {
    final ThumbnailCallback callback;

    ThumbnailRunnable(ThumbnailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VideoCutActivity activity = callback.activity;
        if (activity.rangeBar != null && activity.rangbarBackground != null && !activity.isFinishing()) {
            activity.rangeBar.setBackground(activity.rangbarBackground);
        }
    }
}
