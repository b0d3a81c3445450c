package rotation;

/**
 * A view or panel that turns its content with the device's UI rotation (0, 90, 180, 270).
 * Popups rotate their UiRotatable children and leave those children's own children to them.
 */
public interface UiRotatable {
    void uiRotate(int degree, boolean animation);
}
