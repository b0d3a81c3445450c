package album;

import android.graphics.BitmapFactory;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's albums: folders keyed by {@link AlbumPathHelper#getAlbumPath}, each holding its photos
 * and videos, newest first. A hidden album stays known but is left out of {@link #getAlbumPaths}.
 * Folders are read from disk when added or refreshed; single files come in through
 * {@link #addImages} as they are saved.
 */
public final class AlbumManager {
    private static final AlbumManager INSTANCE = new AlbumManager();
    private static final Comparator<ImageEntity> NEWEST_FIRST = new Comparator<ImageEntity>() {
        @Override
        public int compare(ImageEntity a, ImageEntity b) {
            return Long.compare(b.getDateTaken(), a.getDateTaken());
        }
    };

    private final Map<String, Album> albums = new LinkedHashMap<>();

    private static final class Album {
        boolean hidden;
        final List<ImageEntity> items = new ArrayList<>();
    }

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        return INSTANCE;
    }

    /** Adds saved files to their folders' albums (made when new); a path already there is replaced. */
    public void addImages(List<ImageEntity> images, boolean hidden, boolean video) {
        synchronized (albums) {
            for (ImageEntity image : images) {
                if (image == null || image.getPath() == null) {
                    continue;
                }
                if (video) {
                    image.setMediaType(ImageEntity.MEDIA_TYPE_VIDEO);
                }
                Album album = album(AlbumPathHelper.getAlbumPath(new File(image.getPath()).getParent()));
                album.hidden = hidden;
                removePath(album.items, image.getPath());
                album.items.add(image);
                Collections.sort(album.items, NEWEST_FIRST);
            }
        }
    }

    /** Makes the folder an album and reads its files. */
    public void addFolder(String albumPath, boolean hidden) {
        refreshAlbum(albumPath, hidden);
    }

    /** Reads the folder's files again and sets whether the album is hidden. */
    public void refreshAlbum(String albumPath, boolean hidden) {
        if (albumPath == null) {
            return;
        }
        Set<ImageEntity> known = Collections.newSetFromMap(new IdentityHashMap<ImageEntity, Boolean>());
        synchronized (albums) {
            Album current = albums.get(albumPath);
            if (current != null) {
                known.addAll(current.items);
            }
        }
        List<ImageEntity> items = readFolder(albumPath);
        synchronized (albums) {
            Album album = album(albumPath);
            album.hidden = hidden;
            List<ImageEntity> added = new ArrayList<>();
            for (ImageEntity item : album.items) {
                if (!known.contains(item)) {
                    added.add(item);
                }
            }
            album.items.clear();
            album.items.addAll(items);
            for (ImageEntity item : added) {
                removePath(album.items, item.getPath());
                album.items.add(item);
            }
            Collections.sort(album.items, NEWEST_FIRST);
        }
    }

    /** The paths of the albums that are not hidden, in the order they became known. */
    public List<String> getAlbumPaths() {
        synchronized (albums) {
            List<String> paths = new ArrayList<>();
            for (Map.Entry<String, Album> entry : albums.entrySet()) {
                if (!entry.getValue().hidden) {
                    paths.add(entry.getKey());
                }
            }
            return paths;
        }
    }

    /** Every known album's path, hidden ones too, with whether it is hidden, in the order they became known. */
    Map<String, Boolean> getAlbums() {
        synchronized (albums) {
            Map<String, Boolean> hidden = new LinkedHashMap<>();
            for (Map.Entry<String, Album> entry : albums.entrySet()) {
                hidden.put(entry.getKey(), entry.getValue().hidden);
            }
            return hidden;
        }
    }

    /** The album's items, newest first; empty for an unknown album. */
    public List<ImageEntity> getImages(String albumPath) {
        synchronized (albums) {
            Album album = albums.get(albumPath);
            return album == null ? new ArrayList<ImageEntity>() : new ArrayList<>(album.items);
        }
    }

    private Album album(String albumPath) {
        Album album = albums.get(albumPath);
        if (album == null) {
            album = new Album();
            albums.put(albumPath, album);
        }
        return album;
    }

    private static void removePath(List<ImageEntity> items, String path) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (path.equals(items.get(i).getPath())) {
                items.remove(i);
            }
        }
    }

    /** The folder's photos and videos, newest first. */
    static List<ImageEntity> readFolder(String albumPath) {
        List<ImageEntity> items = new ArrayList<>();
        File[] files = new File(albumPath).listFiles();
        if (files == null) {
            return items;
        }
        for (File file : files) {
            int type = mediaType(file.getName());
            if (type == 0 || !file.isFile()) {
                continue;
            }
            ImageEntity item = new ImageEntity();
            item.setMediaType(type);
            item.setPath(file.getAbsolutePath());
            item.setAlbumName(AlbumPathHelper.getAlbumName(albumPath));
            item.setFolderName(file.getParentFile().getName());
            item.setDateTaken(file.lastModified());
            item.setSize(file.length());
            if (type == ImageEntity.MEDIA_TYPE_IMAGE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                item.setWidth(Math.max(options.outWidth, 0));
                item.setHeight(Math.max(options.outHeight, 0));
            }
            items.add(item);
        }
        Collections.sort(items, NEWEST_FIRST);
        return items;
    }

    private static int mediaType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")) {
            return ImageEntity.MEDIA_TYPE_IMAGE;
        }
        if (lower.endsWith(".mp4") || lower.endsWith(".3gp")) {
            return ImageEntity.MEDIA_TYPE_VIDEO;
        }
        return 0;
    }
}
