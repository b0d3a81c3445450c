/*
 * Holds a list of image paths gathered off the main thread and, when run, hands them to the
 * activity's select controller so they are added to the tray.
 */
package com.prisario.photoeditor.puzzle.select;

import java.util.List;

class AddImagesRunnable implements Runnable {
	final LoadSelectedImagesRunnable controllerOwner;
	final List images;

	AddImagesRunnable(LoadSelectedImagesRunnable loadSelectedImagesRunnable, List images) {
		this.controllerOwner = loadSelectedImagesRunnable;
		this.images = images;
	}

	@Override
	public void run() {
		controllerOwner.activity.getPuzzleSelectController().addSelectImages(images);
	}
}
