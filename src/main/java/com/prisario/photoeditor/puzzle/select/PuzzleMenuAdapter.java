/*
 * RecyclerView adapter for the album menu: holds the Album list and binds each entry to a
 * PuzzleMenuHolder, which shows the cover, name and count.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import media.hd.photo.selfie.camera.R;

class PuzzleMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final PuzzleMenuController menuController;
	private LayoutInflater inflater;
	private List albums;

	PuzzleMenuAdapter(PuzzleMenuController menuController, LayoutInflater inflater) {
		this.menuController = menuController;
		this.inflater = inflater;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuzzleMenuController.PuzzleMenuHolder(menuController, inflater.inflate(R.layout.item_puzzle_select_menu, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((PuzzleMenuController.PuzzleMenuHolder) holder).bindData((Album) albums.get(position));
	}

	@Override
	public int getItemCount() {
		// Zero before the first setAlbums, so the menu stays empty until the album load finishes.
		return albums != null ? albums.size() : 0;
	}

	/**
	 * Replaces the list and redraws every row; when the list comes from LoadAlbumsTask, index 0 is
	 * the all-images entry.
	 */
	void setAlbums(List albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

}
