package gallerydata;

import album.AlbumScanner;

/** Brings the albums up to date with the files on disk (at start, on return, on media changes). */
public final class MediaRefresher {
    private static final MediaRefresher INSTANCE = new MediaRefresher();

    private MediaRefresher() {
    }

    public static MediaRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AlbumScanner.getInstance().startScan();
    }

    /** A photo changed somewhere (e.g. the editor saved one): the albums are read again. */
    public void onMediaChanged() {
        refresh();
    }
}
