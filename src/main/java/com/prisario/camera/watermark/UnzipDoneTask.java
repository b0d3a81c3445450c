/*
 * Passes a finished extraction back to the task's listener, with the task's zip path and id.
 */
package com.prisario.camera.watermark;

class UnzipDoneTask implements Runnable {
    final UnzipTask owner;

    UnzipDoneTask(UnzipTask owner) {
        this.owner = owner;
    }

    public void run() {
        owner.listener.unziped(owner.zipPath, owner.id);
    }
}
