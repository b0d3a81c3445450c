package com.prisario.camerapro.module.pano;

/** What the panorama screen (WideAnglePanoramaUI) reports to its controller. */
public interface ModuleListener {

    /** The preview texture is available: the renderer can be built. */
    void onCameraReady();

    void onStart();

    /** The preview view was laid out at these bounds. */
    void onLayoutChanged(int left, int top, int right, int bottom);

    /** The user asked to stop the capture (the stop button or the progress reached its end). */
    void onStopRequested();
}
