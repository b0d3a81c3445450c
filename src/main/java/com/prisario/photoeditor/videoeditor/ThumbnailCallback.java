package com.prisario.photoeditor.videoeditor;

/**
 * Where {@link ThumbnailTask} hands the frame strip: the screen whose range bar shows it.
 */
class ThumbnailCallback implements CutCallback {
    final VideoCutActivity activity;

    ThumbnailCallback(VideoCutActivity activity) {
        this.activity = activity;
    }
}
