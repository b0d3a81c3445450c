/*
 * Holds the id, title, file path and duration in milliseconds of the video being trimmed, as read
 * from MediaStore; the class is Serializable.
 */
package com.prisario.photoeditor.videoeditor;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private int id;
    private String title;
    private String path;
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals a VideoInfo.
        if (VideoInfo.class != o.getClass()) {
            return false;
        }
        VideoInfo that = (VideoInfo) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
