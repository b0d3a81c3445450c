/*
 * Refreshes both panes when run: first the current album's images, then the album list.
 */
package com.prisario.photoeditor.puzzle.select;

class ReloadAlbumsRunnable implements Runnable {
	final PuzzleSelectActivity activity;

	ReloadAlbumsRunnable(PuzzleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mPuzzleBodyController.reloadAlbumImages();
		activity.mPuzzleMenuController.loadAlbums();
	}
}
