/*
 * Wraps the popup's standard mouse listener and forwards each event only while the event's
 * component is enabled. After every release, the popup list is repainted whether or not the event
 * was forwarded.
 */
package veldaren;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Mouse handling of a feature combo's arrow and field: events go to the popup's standard
 * handling unless the combo is disabled.
 */
class PopupMouseListener implements MouseListener {

    private final FeatureComboPopup popup;
    private final MouseListener delegate;

    PopupMouseListener(FeatureComboPopup popup, MouseListener delegate) {
        this.popup = popup;
        this.delegate = delegate;
    }

    /**
     * Returns false when there is no delegate or the event has no component.
     */
    private boolean active(MouseEvent e) {
        return delegate != null && e.getComponent() != null && e.getComponent().isEnabled();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (active(e)) {
            delegate.mouseClicked(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (active(e)) {
            delegate.mousePressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (active(e)) {
            delegate.mouseReleased(e);
        }
        // Runs even on a disabled component, so the list always shows its current state after a
        // release.
        popup.getList().repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (active(e)) {
            delegate.mouseEntered(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (active(e)) {
            delegate.mouseExited(e);
        }
    }
}
