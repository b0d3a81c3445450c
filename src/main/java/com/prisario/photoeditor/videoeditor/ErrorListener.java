package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;

/**
 * The player could not play the video: says so, and stops the loading dots.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoCutActivity activity;

    ErrorListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.hideLoading();
        activity.showLoadError();
        return true;
    }
}
