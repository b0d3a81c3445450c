/*
 * Runs one extraction on whatever thread executes it, then posts an UnzipDoneTask through
 * MainHandler so the listener is called with this task's path and id.
 */
package com.prisario.camera.watermark;

import com.lb.library.MainHandler;

class UnzipTask implements Runnable {
    final String zipPath;
    final String targetDir;
    final WatermarkUnzipper.UnzipListener listener;
    final int id;

    UnzipTask(String zipPath, String targetDir, WatermarkUnzipper.UnzipListener listener, int id) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.listener = listener;
        this.id = id;
    }

    public void run() {
        WatermarkUnzipper.unzipFile(zipPath, targetDir);
        // Posted after every run, even when nothing was extracted, because unzipFile catches its
        // own errors and returns nothing.
        MainHandler.get().post(new UnzipDoneTask(this));
    }
}
