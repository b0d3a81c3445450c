/*
 * Binds the tray's chosen images to cells, using the controller's SelectImageHolder as the only
 * data: the item count is its size, and each cell gets the path at the same position. Cells are
 * PuzzleSelectController.PuzzleBodyHolder instances inflated from the tray item layout and given
 * the controller, so taps are handled there. After the holder's list changes, the adapter has to
 * be notified for the tray to match.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import media.hd.photo.selfie.camera.R;

/**
 * The tray: one item per chosen image, read from the controller's SelectImageHolder.
 */
class SelectImageAdapter extends RecyclerView.Adapter<PuzzleSelectController.PuzzleBodyHolder> {
    final PuzzleSelectController controller;
    private final LayoutInflater inflater;

    SelectImageAdapter(PuzzleSelectController controller, LayoutInflater inflater) {
        this.controller = controller;
        this.inflater = inflater;
    }

    @Override
    public PuzzleSelectController.PuzzleBodyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleSelectController.PuzzleBodyHolder(controller, inflater.inflate(R.layout.item_puzzle_select_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(PuzzleSelectController.PuzzleBodyHolder holder, int position) {
        holder.bindData(controller.mSelectImageHolder.getImages().get(position).path);
    }

    @Override
    public int getItemCount() {
        return controller.mSelectImageHolder.size();
    }
}
