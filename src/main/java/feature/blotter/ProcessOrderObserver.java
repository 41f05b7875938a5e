/*
 * Waits until an order needs no confirmation and has no transfer pending, then detaches itself.
 * Unless the order has reached a terminal state, it then asks the manager to add a close listener
 * for the order and its ticket.
 */
package feature.blotter;

import feature.blotter.confirm.ConfirmTicket;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

class ProcessOrderObserver implements Observer {

    final Order order;
    final ConfirmTicket ticket;
    final BlotterManager manager;

    ProcessOrderObserver(BlotterManager manager, Order order, ConfirmTicket ticket) {
        this.manager = manager;
        this.order = order;
        this.ticket = ticket;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (this.manager.requiresConfirmation(this.order)) {
            return;
        }
        if (this.order.isTransferPending()) {
            return;
        }
        this.order.removeObserver(this);

        if (this.order.getState().isTerminal()) {
            return;
        }
        BlotterManager.invokeAddCloseListener(this.manager, this.order, this.ticket);
    }
}
