package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.Gb;
import android.support.v7.widget.bb;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import media.hd.photo.selfie.camera.R;

/**
 * Album image list. Paths is whatever setPaths last received, and a null list shows zero items.
 */
class PuzzleBodyAdapter extends bb {

	final PuzzleBodyController controller;
	private LayoutInflater inflater;
	List paths;

	PuzzleBodyAdapter(PuzzleBodyController controller, LayoutInflater inflater) {
		this.controller = controller;
		this.inflater = inflater;
	}

	@Override
	public Gb b(ViewGroup parent, int viewType) {
		return new PuzzleBodyController$PuzzleBodyHolder(controller, inflater.inflate(R.layout.item_puzzle_select_body, parent, false));
	}

	@Override
	public void b(Gb holder, int position) {
		((PuzzleBodyController$PuzzleBodyHolder) holder).bindData((String) paths.get(position));
	}

	@Override
	public int a() {
		return paths != null ? paths.size() : 0;
	}

	/**
	 * The list is kept by reference, not copied, so later edits to it appear only after another
	 * refresh.
	 */
	void setPaths(List paths) {
		this.paths = paths;
		c();
	}


}
