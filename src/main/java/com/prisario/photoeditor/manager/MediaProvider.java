package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/** The app's photo library as the editor's picker reads it. */
public interface MediaProvider {
    List<Photo> getAllPhotos();

    List<Album> getAlbums();

    /** The editor saved or changed a photo. */
    void onPhotoChanged(Photo photo);

    List<Photo> getAlbumPhotos(Album album);
}
