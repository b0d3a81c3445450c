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
        boolean success = WatermarkUnzipper.unzipFile(zipPath, targetDir);
        if (!success) {
            // A broken pack is dropped so that the next tap downloads it again.
            new java.io.File(zipPath).delete();
        }
        // The completion is posted after the attempt, through MainHandler, with its outcome.
        MainHandler.get().post(new UnzipDoneTask(this, success));
    }
}
