/*
 * RecyclerView adapter over a list of image path strings for the album grid; each row is a
 * PuzzleBodyController.PuzzleBodyHolder that binds one path.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import media.hd.photo.selfie.camera.R;

class PuzzleBodyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	final PuzzleBodyController controller;
	private LayoutInflater inflater;
	List paths;

	PuzzleBodyAdapter(PuzzleBodyController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuzzleBodyController.PuzzleBodyHolder(controller, inflater.inflate(R.layout.item_puzzle_select_body, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((PuzzleBodyController.PuzzleBodyHolder) holder).bindData((String) paths.get(position));
	}

	@Override
	public int getItemCount() {
		// Zero until setPaths is first called, so the grid is empty and binding never reads a null
		// list.
		return paths != null ? paths.size() : 0;
	}

	/**
	 * Swaps in the new list reference and redraws every row, with no per-item change notices.
	 */
	void setPaths(List paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}


}
