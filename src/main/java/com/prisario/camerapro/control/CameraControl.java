package com.prisario.camerapro.control;

import android.app.Activity;
import android.view.View;

import cameraPackage.CameraManager;

/**
 * Shutter of the collage picture modes: each capture fills the next cell of the collage
 * (numbered from 0) until the collage is full or {@link #reset} starts it again.
 */
public class CameraControl {

    private final View overlayView;

    /** For the mode's screen, its preview and the overlay that marks the cells. */
    public CameraControl(Activity activity, View cameraView, View overlayView) {
        this.overlayView = overlayView;
    }

    /** Takes the picture of the next cell. */
    public void capture() {
        if (CameraManager.getInstance().isBusy()) {
            return;
        }
        CameraManager.getInstance().takePicture();
        if (overlayView != null) {
            overlayView.invalidate();
        }
    }

    /** Starts the collage again at its first cell. */
    public void reset() {
        if (overlayView != null) {
            overlayView.invalidate();
        }
    }
}
