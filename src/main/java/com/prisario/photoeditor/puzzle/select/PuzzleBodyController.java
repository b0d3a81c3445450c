/*
 * Sets up a four-column grid for the images of one album and sends taps on its cells to the picker
 * screen. The controller starts on the all-images album. setAlbum swaps the album and starts a
 * background load through LoadBodyImagesTask, which is handed this controller. Each holder keeps
 * the path it was last bound to. A tap on the image adds that path to the tray through the select
 * controller, and a tap on the preview button opens the pager over the adapter's path list at the
 * cell's position.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.base.ui.image.ImageLoader;
import media.hd.photo.selfie.camera.R;

/**
 * Owns the grid of the current album's images. A tap on an image adds it to the tray; its
 * preview button opens the full-screen pager at that image.
 */
public class PuzzleBodyController {
    static final int SPAN_COUNT = 4;

    final PuzzleSelectActivity mActivity;
    final ContentResolver mContentResolver;
    final PuzzleBodyAdapter mAdapter;
    final RecyclerView mRecyclerView;
    Album mPuzzleAlbum;

    public PuzzleBodyController(PuzzleSelectActivity activity, View root) {
        mActivity = activity;
        mContentResolver = activity.getContentResolver();
        // The grid starts on the album of all images until setAlbum is called.
        mPuzzleAlbum = Album.createAllAlbum(activity);
        mAdapter = new PuzzleBodyAdapter(this, activity.getLayoutInflater());
        mRecyclerView = (RecyclerView) root.findViewById(R.id.puzzle_body_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);
    }

    public Album getAlbum() {
        return mPuzzleAlbum;
    }

    public void setAlbum(Album album) {
        mPuzzleAlbum = album;
        reloadAlbumImages();
    }

    public void reloadAlbumImages() {
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        new LoadBodyImagesTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One grid cell: the image (tap to choose) and a preview button.
     */
    static class PuzzleBodyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final PuzzleBodyController controller;
        private final ImageView mImage;
        private String mPath;

        PuzzleBodyHolder(PuzzleBodyController controller, View view) {
            super(view);
            this.controller = controller;
            mImage = (ImageView) view.findViewById(R.id.item_puzzle_body_image);
            mImage.setOnClickListener(this);
            view.findViewById(R.id.item_puzzle_body_preview).setOnClickListener(this);
        }

        void bindData(String path) {
            // The path is kept so onClick adds the image this cell shows now, even after the
            // holder is reused for another position.
            mPath = path;
            ImageLoader.load(mImage, path);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes when the holder is no longer bound to an adapter item; the tap is
            // ignored then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PuzzleSelectActivity activity = controller.mActivity;
            if (v.getId() == R.id.item_puzzle_body_preview) {
                // The pager gets the adapter's whole path list and the tapped position, so it can
                // page through the album starting at this image.
                activity.getPuzzlePagerController().show(activity.getPagerParent(), controller.mAdapter.paths, position);
            } else {
                activity.getPuzzleSelectController().addSelectImage(mPath);
            }
        }
    }
}
