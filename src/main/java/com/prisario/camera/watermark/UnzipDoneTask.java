package com.prisario.camera.watermark;

/**
 * Tells the listener on the main thread how the unzip went: unziped only when the archive was
 * extracted, unzipFailed otherwise.
 */
class UnzipDoneTask implements Runnable {
    final UnzipTask owner;
    final boolean success;

    UnzipDoneTask(UnzipTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    public void run() {
        if (success) {
            owner.listener.unziped(owner.zipPath, owner.id);
        } else {
            owner.listener.unzipFailed(owner.zipPath, owner.id);
        }
    }
}
