/*
 * Watches the window holding a popup; iconifying, closing and closed each call hidePopup(false),
 * and only the closed event also detaches this listener and clears the popup's stored window
 * listener.
 */
package feature.ui.popup;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the popup at once when the window holding it is minimized or closed.
 */
class PopupWindowListener extends WindowAdapter {

    private final NewUIPopup popup;

    private final Window window;

    PopupWindowListener(NewUIPopup popup, Window window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void windowIconified(WindowEvent e) {
        popup.hidePopup(false);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        popup.hidePopup(false);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        popup.hidePopup(false);
        // Closed is the window's last event here, so the listener leaves the window and the
        // popup's reference to it is set to null to match.
        window.removeWindowListener(this);
        NewUIPopup.setWindowListenerOf(popup, null);
    }
}
