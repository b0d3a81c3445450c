package com.prisario.camerapro.module.beauty;

import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.views.CameraOverlayView;

import cameraPackage.CameraListener;

/**
 * Deprecated; declares no members beyond the interfaces it lists.
 */
@Deprecated
public class BeautyModule implements ModuleUI, CameraOverlayView.OverlayListener, CameraListener {
}
