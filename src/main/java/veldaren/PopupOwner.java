package veldaren;

import java.awt.Window;

/**
 * Owns a popup message: the surface that shows it and the window it is shown over.
 */
public interface PopupOwner {

    AttentionSurface getPopup();

    Window getWindow();
}
