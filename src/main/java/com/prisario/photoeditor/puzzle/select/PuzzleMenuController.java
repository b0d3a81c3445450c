/*
 * Sets up the vertical album list and starts the background load that fills it. The constructor
 * sets the activity, content resolver and adapter that LoadAlbumsTask reads, so loadAlbums can run
 * any time after construction. Each row is a PuzzleMenuHolder, and tapping one passes its Album to
 * the activity's onAlbumSelected.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executors;

import lib.photo.base.ui.decoration.DividerItemDecoration;
import lib.photo.base.ui.image.ImageLoader;
import media.hd.photo.selfie.camera.R;

public class PuzzleMenuController {

	PuzzleSelectActivity activity;
	ContentResolver contentResolver;
	PuzzleMenuAdapter menuAdapter;

	public PuzzleMenuController(PuzzleSelectActivity puzzleSelectActivity, View viewRoot) {
		this.activity = puzzleSelectActivity;
		RecyclerView recyclerView = (RecyclerView) viewRoot.findViewById(R.id.puzzle_menu_recycler);
		menuAdapter = new PuzzleMenuAdapter(this, puzzleSelectActivity.getLayoutInflater());
		contentResolver = puzzleSelectActivity.getContentResolver();
		recyclerView.setLayoutManager(new LinearLayoutManager(puzzleSelectActivity, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new DividerItemDecoration(-13619152, 1, 1));
		recyclerView.setAdapter(menuAdapter);
	}

	public void loadAlbums() {
		// Each call builds a new cached thread pool for the task rather than using AsyncTask's
		// default serial executor, so two reloads can run at the same time.
		new LoadAlbumsTask(this, null).executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * One album row: cover, name and image count. A tap opens the album.
	 */
	static class PuzzleMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final PuzzleMenuController controller;
		private final ImageView mCover;
		private final TextView mName;
		private final TextView mCount;
		/**
		 * Null until the first bindData, which is why onClick checks it before reporting a
		 * selection.
		 */
		private Album mAlbum;

		PuzzleMenuHolder(PuzzleMenuController controller, View view) {
			super(view);
			this.controller = controller;
			mCover = (ImageView) view.findViewById(R.id.item_puzzle_menu_cover);
			mName = (TextView) view.findViewById(R.id.item_puzzle_menu_name);
			mCount = (TextView) view.findViewById(R.id.item_puzzle_menu_count);
			view.setOnClickListener(this);
		}

		void bindData(Album album) {
			mAlbum = album;
			ImageLoader.load(mCover, album.coverPath);
			mName.setText(album.name);
			mCount.setText(String.valueOf(album.imageCount));
		}

		@Override
		public void onClick(View v) {
			if (mAlbum != null) {
				controller.activity.onAlbumSelected(mAlbum);
			}
		}
	}

}
