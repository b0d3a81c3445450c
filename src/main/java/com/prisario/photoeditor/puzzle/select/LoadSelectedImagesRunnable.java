package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prisario.camerapro.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import media.hd.photo.selfie.camera.R;

/**
 * Reads preselected paths from the "images" extra, drops videos with a toast, then adds the rest
 * on the main thread.
 */
class LoadSelectedImagesRunnable implements Runnable {
	final PuzzleSelectActivity activity;

	LoadSelectedImagesRunnable(PuzzleSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * The "images" extra as paths: a list of path strings, or the SelectImage parcelables this
	 * picker hands to PuzzleActivity (so that list can come back in).
	 */
	static List<String> readImages(Intent intent) {
		intent.setExtrasClassLoader(SelectImage.class.getClassLoader());
		Bundle extras = intent.getExtras();
		Object value = extras == null ? null : extras.get("images");
		if (!(value instanceof List)) {
			return null;
		}
		List<String> paths = new ArrayList<>();
		for (Object item : (List<?>) value) {
			if (item instanceof String) {
				paths.add((String) item);
			} else if (item instanceof SelectImage && ((SelectImage) item).path != null) {
				paths.add(((SelectImage) item).path);
			}
		}
		return paths;
	}

	@Override
	public void run() {
		List selected = readImages(activity.getIntent());
		// A null or empty extra adds nothing.
		if (selected == null || selected.isEmpty()) {
			return;
		}
		List filter = new ArrayList();
		boolean filtered = false;
		for (String str : (List<String>) selected) {
			Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"media_type"}, "_data=?", new String[]{str}, null);
			// Paths with no media store row are kept. Only rows typed as video are filtered out.
			if (cursor != null && cursor.moveToNext()) {
				int type = cursor.getInt(0);
				cursor.close();
				// videos are removed from the selection
				if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
					filter.add(str);
					filtered = true;
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
		if (filtered) {
			selected.removeAll(filter);
			// this runs off the main thread, where a toast cannot be shown
			activity.runOnUiThread(() -> ToastUtil.show(activity, R.string.has_been_filtered));
		}
		activity.runOnUiThread(new AddImagesRunnable(this, selected));
	}
}
