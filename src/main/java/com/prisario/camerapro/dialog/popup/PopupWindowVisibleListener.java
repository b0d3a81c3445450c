package com.prisario.camerapro.dialog.popup;

/**
 * Told when one of the camera screen's popups (More, photo ratio, video resolution, module more)
 * opens or closes, so the screen can hide or restore what the popup covers. isModuleMore is true
 * only for the module-more popup.
 */
public interface PopupWindowVisibleListener {

    void popupShow(boolean isModuleMore);

    void popupHide(boolean isModuleMore);
}
