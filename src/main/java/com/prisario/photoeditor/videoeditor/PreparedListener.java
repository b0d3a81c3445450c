package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;

/**
 * The video is ready: takes the player's duration as the one the marks measure, hides the
 * loading dots and plays from the left mark.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoCutActivity activity;

    PreparedListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (activity.mediaPlayer != mp) {
            return;
        }
        if (mp.getDuration() > 0) {
            activity.video.setDuration(mp.getDuration());
            activity.setEndTime();
        }
        activity.hideLoading();
        mp.seekTo(activity.positionOf(activity.oldLeftThumbIndex));
        if (activity.surfaceFrameLayout != null) {
            activity.surfaceFrameLayout.setForeground(null);
        }
        mp.start();
        activity.isEnd = false;
    }
}
