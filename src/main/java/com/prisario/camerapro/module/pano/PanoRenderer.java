package com.prisario.camerapro.module.pano;

import android.graphics.SurfaceTexture;

/**
 * Draws the camera frames of the panorama: the camera writes into the input texture, and each
 * draw takes its newest frame (the GL drawing of MosaicRenderer runs on a device with the
 * mosaic library; here the frame is only latched).
 */
public class PanoRenderer {

    private final SurfaceTexture output;
    private final SurfaceTexture input;
    private final int width;
    private final int height;
    private final boolean landscape;
    private boolean shown;
    private boolean released;

    public PanoRenderer(SurfaceTexture output, int width, int height, boolean landscape) {
        this.output = output;
        this.width = width;
        this.height = height;
        this.landscape = landscape;
        input = new SurfaceTexture(0);
    }

    /** The texture the camera previews into. */
    public SurfaceTexture getInputSurface() {
        return input;
    }

    /** The first frame: the preview becomes visible. */
    public void show() {
        shown = true;
        latch();
    }

    public void drawPreview() {
        latch();
    }

    /** A frame during capture; the controller then hands it to the mosaic. */
    public void drawCapture() {
        latch();
    }

    public boolean isShown() {
        return shown;
    }

    private void latch() {
        if (released) {
            return;
        }
        try {
            input.updateTexImage();
        } catch (RuntimeException noGlContext) {
            // Without a GL context there is no texture to latch; the frame is simply skipped.
        }
    }

    public void release() {
        released = true;
        input.release();
    }
}
