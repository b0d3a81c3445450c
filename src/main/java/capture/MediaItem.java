/*
 * Holds one picture written by a burst as an immutable value: its file path, pixel width and
 * height, and capture time, all set once in the constructor and only read back.
 */
package capture;

/**
 * A picture written by a burst: its file, size and capture time.
 */
public class MediaItem {
    private final String path;
    private final int width;
    private final int height;
    private final long dateTaken;

    public MediaItem(String path, int width, int height, long dateTaken) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.dateTaken = dateTaken;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDateTaken() {
        return dateTaken;
    }
}
