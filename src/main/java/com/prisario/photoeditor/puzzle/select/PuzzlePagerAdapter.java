/*
 * Page adapter for the full-screen image viewer, over the path list the viewer was opened with.
 * Each page is a PhotoPagerHolder. bindHolder marks a page as selected when the select
 * controller's holder contains its path, and isStale reports a holder whose stored path differs
 * from the path now at its position.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;

import java.util.List;

import lib.photo.base.widget.pager.HolderPagerAdapter;
import lib.photo.base.widget.pager.PagerHolder;
import media.hd.photo.selfie.camera.R;

class PuzzlePagerAdapter extends HolderPagerAdapter {

    private List paths;
    final PuzzlePagerController controller;
    private LayoutInflater inflater;

    public PuzzlePagerAdapter(PuzzlePagerController controller, LayoutInflater inflater) {
        this.controller = controller;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    public void setPaths(List paths) {
        this.paths = paths;
        notifyChanged();
    }

    @Override
    public boolean isStale(PagerHolder holder) {
        // Compares paths, so a reused holder left at a position whose path changed is reported as
        // stale; the list must be non-null when this runs.
        return !((String) paths.get(holder.getItemPosition())).equals(((PuzzlePagerController.PhotoPagerHolder) holder).mImagePath);
    }

    @Override
    public PagerHolder createHolder(int position) {
        return new PuzzlePagerController.PhotoPagerHolder(controller, inflater.inflate(R.layout.item_puzzle_select_pager, null));
    }

    @Override
    public void bindHolder(PagerHolder holder) {
        if (paths != null) {
            String path = (String) paths.get(holder.getItemPosition());
            // Selection state is read fresh on each bind, so pages reflect tray changes made
            // elsewhere.
            boolean hasSelect = controller.activity.getPuzzleSelectController().getSelectImageHolder().contains(path);
            ((PuzzlePagerController.PhotoPagerHolder) holder).bind(path, hasSelect);
        }
    }

    /**
     * Called once the viewer closes, so getCount drops to 0; a null or empty list skips the
     * redundant notify.
     */
    public void clear() {
        if (paths != null && !paths.isEmpty()) {
            paths = null;
            notifyChanged();
        }
    }
}
