package qmor.orders;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a connector popup beside its anchor while the anchor's window (or the frame it is docked
 * in) moves: the popup moves by as much, and marks that it was relocated.
 */
class ShowTask extends ComponentAdapter {
    private final ConnectorPopup popup;
    private Point last;

    ShowTask(ConnectorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        Component moved = e.getComponent();
        if (!moved.isShowing()) {
            return;
        }
        Point now = moved.getLocationOnScreen();
        if (last != null && popup.isVisible()) {
            Point location = popup.getLocation();
            location.translate(now.x - last.x, now.y - last.y);
            popup.setLocation(location);
            popup.getRootPane().putClientProperty(ConnectorPopup.RELOCATED_PROPERTY, Boolean.TRUE);
        }
        last = now;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        last = e.getComponent().isShowing() ? e.getComponent().getLocationOnScreen() : null;
    }

    /** A resized window lays its anchor out anew; the popup goes rather than point astray. */
    @Override
    public void componentResized(ComponentEvent e) {
        if (popup.isVisible()) {
            popup.dismiss();
        }
    }
}
