package com.prisario.photoeditor.videoeditor;

import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;

import media.video.util.MediaUtils;

/**
 * Keeps the screen's marks in step with the range bar: shows the frame at a moved left mark and
 * updates the time labels.
 */
class RangeChangeListener implements RangeBar.OnRangeBarChangeListener {
    final VideoCutActivity activity;

    RangeChangeListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        boolean leftMoved = leftThumbIndex != activity.oldLeftThumbIndex;
        activity.oldLeftThumbIndex = leftThumbIndex;
        activity.oldRightThumbIndex = rightThumbIndex;
        if (activity.mediaPlayer != null) {
            // Playing on starts again at the left mark.
            activity.isEnd = true;
            if (leftMoved) {
                // The seek ends later; the label shows where it goes: the start of the range.
                activity.mediaPlayer.seekTo(activity.positionOf(leftThumbIndex));
                activity.start_time.setText(MediaUtils.formatTime(0));
            } else {
                activity.setStartTime();
            }
        }
        activity.setEndTime();
    }
}
