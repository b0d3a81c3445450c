package converter;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import album.AlbumManager;
import album.AlbumPathHelper;
import gallerydata.MediaRepository;

/** Turns the gallery's groups and items into the editor's albums and photos, and back. */
public final class MediaConverter {
    private MediaConverter() {
    }

    public static Photo toPhoto(ImageEntity image) {
        Photo photo = new Photo();
        photo.id = image.getId();
        photo.path = image.getPath();
        photo.width = image.getWidth();
        photo.height = image.getHeight();
        photo.dateTaken = image.getDateTaken();
        photo.size = image.getSize();
        photo.albumName = image.getAlbumName();
        return photo;
    }

    public static Album toAlbum(GroupEntity group) {
        Album album = new Album();
        album.id = group.getId();
        album.name = group.getName();
        album.path = group.getPath();
        album.count = group.getCount();
        album.coverPath = group.getCoverPath();
        return album;
    }

    public static GroupEntity toGroupEntity(Album album) {
        GroupEntity group = new GroupEntity(album.id, album.name);
        group.setPath(album.path);
        return group;
    }

    /** One group per shown album that holds photos, with its photos loaded. */
    public static List<GroupEntity> queryGroups(Context context) {
        List<GroupEntity> groups = new ArrayList<>();
        for (String path : AlbumManager.getInstance().getAlbumPaths()) {
            GroupEntity group = new GroupEntity(path.hashCode(), AlbumPathHelper.getAlbumName(path));
            group.setPath(path);
            MediaRepository.getInstance().loadGroup(group, GalleryConfig.FILTER_IMAGE);
            if (group.getCount() > 0) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** The group's items that pass the filter, newest first. */
    public static List<ImageEntity> queryImages(GroupEntity group, int mediaFilter) {
        MediaRepository.getInstance().loadGroup(group, mediaFilter);
        return group.getImages();
    }
}
