package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the presses and releases on a table to its popup handler, which opens the order popup on
 * the one that is the platform's popup trigger.
 */
class OrderPopupMouseListener extends MouseAdapter {

    private final PopupHandler handler;

    OrderPopupMouseListener(PopupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handler.showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        handler.showPopup(e);
    }
}
