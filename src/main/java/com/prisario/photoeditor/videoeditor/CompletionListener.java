package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;

import androidx.core.content.ContextCompat;

import media.hd.photo.selfie.camera.R;

/**
 * At the end of the video: shows the play sign, and the next tap plays from the left mark.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoCutActivity activity;

    CompletionListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isEnd = true;
        if (activity.surfaceFrameLayout != null) {
            activity.surfaceFrameLayout.setForeground(ContextCompat.getDrawable(activity, R.drawable.video_cut_ic_play));
        }
    }
}
