/*
 * Refreshes the persistent ticket when the order it holds as its settings is updated, and ignores
 * cleared and status callbacks. With a tag present, the identity check runs once on the calling
 * thread and again inside the task given to runLater. An update for an order the ticket no longer
 * holds by the time the task runs is therefore dropped.
 */
package trader.permticket.embed;

import jclient.Order;
import jclient.OrderListener;

import twslaunch.jutils.CollectionUtils;

class OrderRefreshListener implements OrderListener {
    final PersistentOrderTicket ticket;

    OrderRefreshListener(PersistentOrderTicket persistentOrderTicket) {
        this.ticket = persistentOrderTicket;
    }

    @Override
    public void onOrdersCleared() {
    }

    @Override
    public void onOrderStatus(Order order, boolean flag) {
    }

    @Override
    public void onOrderUpdate(Order order) {
        String tag = PersistentOrderTicket.getTag();
        if (tag != null) {
            // Identity comparison, not equals: only the very object held as the settings counts.
            if (this.ticket.getSettings() != order) {
                return;
            }
        }
        CollectionUtils.runLater(() -> {
            refreshIfCurrent(order);
        });
    }

    private void refreshIfCurrent(Order settings) {
        String tag = PersistentOrderTicket.getTag();
        PersistentOrderTicket persistentOrderTicket = this.ticket;
        if (tag != null) {
            if (persistentOrderTicket.getSettings() != settings) {
                return;
            }
            persistentOrderTicket = this.ticket;
        }
        persistentOrderTicket.refresh();
    }
}
