package com.prisario.camera.view.visible;

/** Hears that a panel (zoom bar, exposure panel) was shown or hidden. */
public interface VisibilityListener {
    void onVisibilityChanged();
}
