package com.prisario.photoeditor.videoeditor;

/**
 * The picture size of a video as shown, and the folder a cut is saved to when the caller names none.
 */
public class VideoSize {
    public int width;
    public int height;
    public String savePath;
}
