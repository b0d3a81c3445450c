package com.prisario.photoeditor.entity;

/** An album as the editor's photo picker sees it. */
public class Album {
    public int id;
    public String name;
    /** The album folder; null for the all-photos album. */
    public String path;
    public int count;
    public String coverPath;
}
