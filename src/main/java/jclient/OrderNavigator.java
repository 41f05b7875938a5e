package jclient;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows an order in the session's orders blotter: the blotter's window is brought forward and the
 * order's row selected, or the first row of the contract when the order has no row.
 */
public class OrderNavigator {

    private final ClientContext session;

    public OrderNavigator(ClientContext session) {
        this.session = session;
    }

    /** False when there is no orders blotter or no row for the order or contract. */
    public boolean navigateTo(Order order, Contract2 contract) {
        WatchlistRegistry registry = session.getWatchlistRegistry();
        BlotterComponent blotter = registry == null ? null : registry.get(WatchlistRegistry.ORDERS);
        if (blotter == null) {
            return false;
        }
        int index = order == null ? -1 : blotter.findRow(order.getOrderId());
        if (index < 0 && contract != null) {
            index = blotter.findRow(contract);
        }
        if (index < 0) {
            return false;
        }
        blotter.setSelectedKey(blotter.getRow(index).getKey());
        Component view = blotter.getComponent();
        Window window = view == null ? null : SwingUtilities.getWindowAncestor(view);
        if (window != null) {
            window.toFront();
        }
        return true;
    }
}
