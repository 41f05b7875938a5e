package qmor.orders;

/** The connector of a popup as one of its parts: it is attached to the anchor and follows it. */
class ConnectorController implements ConnectorListener {
    private final ConnectorPopup popup;

    ConnectorController(ConnectorPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean isAttached() {
        return popup.getConnector().getParent() != null;
    }

    @Override
    public void attach() {
        popup.attach();
    }

    /** Keeps the connector at the anchor's width and repaints it. */
    @Override
    public void refresh() {
        if (isAttached()) {
            ConnectorPopup.alignToParentOf(popup);
            popup.getConnector().repaint();
        }
    }
}
