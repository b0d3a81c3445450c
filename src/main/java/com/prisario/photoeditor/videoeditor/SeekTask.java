/*
 * Moves a media player to a millisecond position from an AsyncTask background thread.
 */
package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;
import android.os.AsyncTask;

public class SeekTask extends AsyncTask<Void, Void, Void> {
    private final MediaPlayer player;
    private int position;

    public SeekTask(MediaPlayer player, int position) {
        this.player = player;
        this.position = position;
    }

    /**
     * A null player makes the task do nothing.
     */
    protected Void seekPlayer(Void... params) {
        if (this.player == null) {
            return null;
        }
        // Locking on the player serialises this seek with any other code that synchronizes on the
        // same player object.
        synchronized (this.player) {
            player.seekTo(this.position);
            return null;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.seekPlayer(params);
        return null;
    }
}
