package jclient;

import java.awt.event.MouseEvent;

/** A popup menu that opens at the mouse and follows the contract it is shown for. */
public interface PopupTrigger {

    /** Opens the menu where the mouse event happened. */
    void showAtMouse( MouseEvent e);

    /** Updates the items from the current contract. */
    void updateFromContract();
}
