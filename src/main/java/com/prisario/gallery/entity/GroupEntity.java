package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of gallery items: one album folder, or the whole library ({@link #ID_ALL}).
 * Its images are filled in by the media repository.
 */
public class GroupEntity {
    /** The group of every photo of every album. */
    public static final int ID_ALL = 14;

    private final int id;
    private final String name;
    private String path;
    private List<ImageEntity> images = new ArrayList<>();

    public GroupEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    /** The album folder; null for the whole library. */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public List<ImageEntity> getImages() { return images; }
    public void setImages(List<ImageEntity> images) { this.images = new ArrayList<>(images); }

    public int getCount() {
        return images.size();
    }

    /** The newest item's path, or null when the group is empty. */
    public String getCoverPath() {
        return images.isEmpty() ? null : images.get(0).getPath();
    }
}
