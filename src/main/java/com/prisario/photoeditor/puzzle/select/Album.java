/*
 * Plain holder for one gallery bucket: display name, cover image path, image count and bucket id.
 * The factory builds the all-images entry, whose bucketId stays 0.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;

import media.hd.photo.selfie.camera.R;

public class Album {
	public String name;
	public String coverPath;
	public int imageCount;
	public int bucketId;

	public static Album createAllAlbum(Context context) {
		Album album = new Album();
		album.name = context.getString(R.string.puzzle_all_image);
		return album;
	}
}
