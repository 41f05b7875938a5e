package feature.blotter.tickets;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import feature.blotter.BlotterContext2;

import jclient.Order;
import jclient.OrderListener;

import trader.order.OrderOptions;
import trader.order.OrderResult;

/**
 * Hears the session's orders for a tickets panel while it listens: the orders its rules take are
 * kept and placed in its orders table, and the panel's ticket is restored or cleared as the order
 * comes or goes. Orders made through the panel are heard the same way.
 */
class BlotterOrderListener implements OrderListener, OrderOptions {

    private final BlotterTicketsPanel panel;
    private final TicketRowsSelectionListener selection;
    private final Set<Order> orders = ConcurrentHashMap.newKeySet();
    private volatile boolean listening;

    BlotterOrderListener(BlotterTicketsPanel panel, TicketRowsSelectionListener selection) {
        this.panel = panel;
        this.selection = selection;
    }

    void setListening(boolean listening) {
        this.listening = listening;
    }

    boolean isListening() {
        return listening;
    }

    /** Forgets the orders heard so far. */
    void clear() {
        orders.clear();
    }

    /** Takes the session's orders again: those the panel's rules accept. */
    void reload() {
        orders.clear();
        for (Order order : BlotterTicketsPanel.getClientContext().getOrderEvents().getOrders()) {
            if (panel.selectionRules().accepts(order, false)) {
                orders.add(order);
            }
        }
    }

    /** The orders heard and kept. */
    Set<Order> getOrders() {
        return Collections.unmodifiableSet(orders);
    }

    @Override
    public void onOrderAdded(Order order, boolean outside) {
        if (!listening || order == null || !panel.selectionRules().accepts(order, false)) {
            return;
        }
        orders.add(order);
        SwingUtilities.invokeLater(() -> {
            BlotterContext2 ordersPanel = panel.getOrdersPanel();
            if (ordersPanel != null) {
                ordersPanel.getTableModel().appendOrder(order);
                panel.restoreTicketIfMatching(order);
            }
            selection.refresh();
        });
    }

    @Override
    public void onOrderEvent(Order order, boolean fromServer) {
        if (listening && order != null && orders.contains(order)) {
            selection.refresh();
        }
    }

    @Override
    public void onOrderRemoved(Order order) {
        if (order == null || !orders.remove(order)) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            if (panel.getOrdersPanel() != null) {
                panel.clearTicketIfMatching(order);
            }
            selection.refresh();
        });
    }

    /** The order list was loaded anew: the orders are taken again. */
    @Override
    public void onReset() {
        if (listening) {
            reload();
        }
    }

    /** An order made through the panel is heard as added. */
    @Override
    public void onOrderCreated(Order order, OrderResult result) {
        if (result != null && result.isSuccess()) {
            onOrderAdded(order, false);
        }
    }
}
