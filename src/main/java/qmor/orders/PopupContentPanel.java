package qmor.orders;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/** The content pane of a connector popup: it holds the bordered content and belongs to the popup. */
class PopupContentPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ConnectorPopup popup;

    PopupContentPanel(ConnectorPopup popup, LayoutManager layout) {
        super(layout);
        this.popup = popup;
    }

    ConnectorPopup getPopup() {
        return popup;
    }
}
