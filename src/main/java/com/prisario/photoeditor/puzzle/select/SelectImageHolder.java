package com.prisario.photoeditor.puzzle.select;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images in tray order. A path may be chosen more than once.
 */
public class SelectImageHolder {
    private final ArrayList<SelectImage> images = new ArrayList<>();

    public void add(String path) {
        images.add(new SelectImage(path));
    }

    public void addAll(List<String> paths) {
        for (String path : paths) {
            add(path);
        }
    }

    /**
     * Drops the given image, or when no entry equals it (positions are renumbered on start), the
     * last entry with its path.
     */
    public void remove(SelectImage image) {
        if (images.remove(image)) {
            return;
        }
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).path.equals(image.path)) {
                images.remove(i);
                return;
            }
        }
    }

    public void removeAt(int position) {
        images.remove(position);
    }

    public void replace(SelectImage oldImage, String newPath) {
        int index = images.indexOf(oldImage);
        if (index >= 0) {
            images.get(index).path = newPath;
        }
    }

    public void clear() {
        images.clear();
    }

    public int size() {
        return images.size();
    }

    public boolean contains(String path) {
        for (SelectImage image : images) {
            if (image.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** The holder's own list (the editor intent takes it as an ArrayList of parcelables). */
    public ArrayList<SelectImage> getImages() {
        return images;
    }
}
