package com.prisario.photoeditor.videoeditor;

/**
 * Hears from a {@link VideoCutTask} on the main thread.
 */
public interface TaskListener {
    /**
     * @param success   whether the file was written
     * @param folder    the folder it went to
     * @param videoPath the written file
     */
    void onCutFinished(boolean success, String folder, String videoPath);

    /**
     * @param progress 0 to 100
     */
    void onCutProgress(int progress);
}
