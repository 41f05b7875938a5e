package feature.spreadbuilder.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import feature.selector.menu.ConfirmListener;

import jalrotor.models.Callback;

import jclient.Order;
import jclient.OrderRow;

import qmor.CellAnchor;
import qmor.orders.ConnectorPopup;

/**
 * Cleans up after a spread popup once it closes: releases the panel's listeners and the anchor
 * over the cell, shows the source again, tells the confirm listener how the editing ended (done
 * when the order completed, else cancelled) and runs the callback. Runs once per popup.
 */
class PopupWindowListener extends WindowAdapter {

    private final SpreadPopupFactory factory;
    private final Callback<Void> callback;
    private final CellAnchor anchor;
    private final ConfirmListener confirmListener;
    private final SpreadPanel panel;
    private final ConnectorPopup popup;
    private boolean done;

    PopupWindowListener(SpreadPopupFactory factory, Callback<Void> callback, CellAnchor anchor,
            ConfirmListener confirmListener, SpreadPanel panel, ConnectorPopup popup) {
        this.factory = factory;
        this.callback = callback;
        this.anchor = anchor;
        this.confirmListener = confirmListener;
        this.panel = panel;
        this.popup = popup;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        close();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        close();
    }

    private void close() {
        if (done) {
            return;
        }
        done = true;
        popup.removeWindowListener(this);
        panel.dispose();
        if (anchor != null) {
            anchor.release();
        }
        panel.getModel().refreshSource();

        if (confirmListener != null) {
            OrderRow row = panel.getModel().getRow();
            Order order = row == null ? null : row.getOrder();
            if (order != null && order.isCompleted()) {
                confirmListener.onOK();
            } else {
                confirmListener.onCancel();
            }
        }
        if (callback != null) {
            callback.execute(null);
        }
    }

    /** The factory that made the popup. */
    SpreadPopupFactory getFactory() {
        return factory;
    }
}
