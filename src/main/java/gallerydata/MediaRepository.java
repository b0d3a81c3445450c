package gallerydata;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import album.AlbumManager;

/** Reads the app's photo library out of the albums that are shown. */
public final class MediaRepository {
    private static final MediaRepository INSTANCE = new MediaRepository();

    private MediaRepository() {
    }

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    /** Every photo (not video) of every shown album, newest first. */
    public List<ImageEntity> getAllImages() {
        return collect(null, GalleryConfig.FILTER_IMAGE);
    }

    /** Fills the group with its items that pass the filter: one album, or all for ID_ALL. */
    public void loadGroup(GroupEntity group, int mediaFilter) {
        String path = group.getId() == GroupEntity.ID_ALL ? null : group.getPath();
        group.setImages(collect(path, mediaFilter));
    }

    private static List<ImageEntity> collect(String albumPath, int mediaFilter) {
        AlbumManager manager = AlbumManager.getInstance();
        List<String> paths = new ArrayList<>();
        if (albumPath == null) {
            paths.addAll(manager.getAlbumPaths());
        } else {
            paths.add(albumPath);
        }
        List<ImageEntity> result = new ArrayList<>();
        for (String path : paths) {
            for (ImageEntity item : manager.getImages(path)) {
                if (GalleryConfig.accepts(mediaFilter, item.getMediaType())) {
                    result.add(item);
                }
            }
        }
        Collections.sort(result, new Comparator<ImageEntity>() {
            @Override
            public int compare(ImageEntity a, ImageEntity b) {
                return Long.compare(b.getDateTaken(), a.getDateTaken());
            }
        });
        return result;
    }
}
