package com.prisario.camerapro.module.beauty;

import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.views.CameraOverlayView;

import cameraPackage.CameraListener;

/**
 * Deprecated; declares no members beyond the interfaces it lists and the three BeautyUI calls.
 */
@Deprecated
public abstract class BeautyModule implements ModuleUI, CameraOverlayView.OverlayListener, CameraListener {
    /** Takes the picture (the floating shutter and touch-to-shoot). */
    public abstract void setPreviewCallback();

    public abstract void onShutterButtonLongClick();

    /** Takes the picture at once (a tap during the countdown). */
    public abstract void takePicture(boolean firstPictureMode);
}
