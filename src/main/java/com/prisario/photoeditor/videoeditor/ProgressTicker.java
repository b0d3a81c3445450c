/*
 * Polls playback every 100 ms and stores the position as a percentage. While the video is playing,
 * it also moves the range bar marker and refreshes the start label.
 */
package com.prisario.photoeditor.videoeditor;

class ProgressTicker implements Runnable {

    final VideoCutActivity activity;

    ProgressTicker(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once onDestroy has nulled the player, nothing reposts and the loop ends.
        if (this.activity.mediaPlayer != null) {
            // For example, 15000 ms into a 60000 ms video gives 25.0.
            this.activity.progress = (float) this.activity.mediaPlayer.getCurrentPosition() / (float) this.activity.mediaPlayer.getDuration() * 100.0F;
            if (this.activity.rangeBar != null && this.activity.mediaPlayer.isPlaying()) {
                this.activity.setStartTime();
                this.activity.rangeBar.setProgress(this.activity.progress);
            }

            this.activity.mediaProgressHandler.postDelayed(this.activity.mediaProgressRunnable, 100L);
        }

    }
}
