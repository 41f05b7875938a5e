/*
 * Watches the internal frame holding a popup's owner; iconifying, closing and closed each call
 * hidePopup(false), and only the closed event also detaches this listener from the frame and
 * clears the popup's stored internal frame listener.
 */
package feature.ui.popup;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Hides the popup at once when the internal frame holding its owner is minimized or closed.
 */
class dividendsSplitsKey extends InternalFrameAdapter {

    private final NewUIPopup popup;

    private final JInternalFrame frame;

    dividendsSplitsKey(NewUIPopup popup, JInternalFrame frame) {
        this.popup = popup;
        this.frame = frame;
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
        popup.hidePopup(false);
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        popup.hidePopup(false);
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        popup.hidePopup(false);
        // Closed is the frame's last event here, so the listener is removed and the popup forgets
        // it, leaving neither side holding the other.
        frame.removeInternalFrameListener(this);
        NewUIPopup.setInternalFrameListenerOf(popup, null);
    }
}
