/*
 * Animates the three loading dots. Each run moves the enlarged dot from 1 to 2 to 3 and back to 1,
 * then reposts itself after 200 ms until hideLoading or onDestroy removes it.
 */
package com.prisario.photoeditor.videoeditor;

class LoadingTicker implements Runnable {
    final VideoCutActivity activity;

    LoadingTicker(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ++this.activity.pointNum;
        if (this.activity.pointNum > 3) {
            this.activity.pointNum = 1;
        }

        this.activity.setPointGone(this.activity.pointNum);
        this.activity.loadingHandler.postDelayed(this.activity.loadingRunnable, 200L);
    }
}
