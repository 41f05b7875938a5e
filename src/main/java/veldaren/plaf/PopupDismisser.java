package veldaren.plaf;

import java.awt.event.MouseEvent;

/**
 * A component with a popup of its own that closes it when the user clicks elsewhere.
 */
public interface PopupDismisser {

    /** Closes the popup if it is open; the closing click may be consumed. */
    void dismissPopup(MouseEvent e);
}
