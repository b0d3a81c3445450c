package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Executors;

import lib.photo.base.ui.decoration.DividerItemDecoration;
import media.hd.photo.selfie.camera.R;

/**
 * Owns the album menu list. LoadAlbumsTask reads its activity, resolver and adapter directly.
 */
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

	/**
	 * Each call starts its own task on a new cached thread pool. Whichever task finishes last sets
	 * the albums.
	 */
	public void loadAlbums() {
		new LoadAlbumsTask(this, null).executeOnExecutor(Executors.newCachedThreadPool());
	}

}
