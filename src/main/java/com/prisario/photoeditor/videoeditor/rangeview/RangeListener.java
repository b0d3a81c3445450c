package com.prisario.photoeditor.videoeditor.rangeview;

/**
 * Told by the {@link RangeBar} when playback should stop: a thumb was touched, or the progress
 * reached the right thumb.
 */
public interface RangeListener {
    void onPause();
}
