package com.prisario.photoeditor.entity;

/** A photo as the editor sees it. */
public class Photo {
    public long id;
    public String path;
    public int width;
    public int height;
    public long dateTaken;
    public long size;
    public String albumName;
}
