package qmor.orders;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Watches the parent of a popup's anchor: when it is resized the connector is moved along.
 */
class ComponentWatcher extends ComponentAdapter {
    private final ConnectorPopup popup;

    ComponentWatcher(ConnectorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ConnectorPopup.alignToParentOf(popup);
    }
}
