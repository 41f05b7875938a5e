package trader.permticket.embed;

import jclient.Order;
import jclient.OrderListener;

/**
 * Follows the order the ticket placed: its changes and status updates make the ticket show the
 * new status, and its removal drops it from the ticket.
 */
class OrderListenerImpl implements OrderListener {
    final PersistentOrderTicket ticket;

    OrderListenerImpl(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    /** Whether the order is the one the ticket waits on: the same instance or the same order id. */
    private boolean isPending(Order order) {
        Order pending = PersistentOrderTicket.pendingOrderOf(this.ticket);
        if (order == null || pending == null) return false;
        return pending == order || (pending.getOrderId() != 0 && pending.getOrderId() == order.getOrderId());
    }

    private void changed(Order order) {
        if (!isPending(order)) return;
        this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER_STATUS);
    }

    private void removed(Order order) {
        if (!isPending(order)) return;
        PersistentOrderTicket.resetPendingOrder(this.ticket);
        this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER);
    }

    @Override
    public void onOrderEvent(Order order, boolean fromServer) {
        changed(order);
    }

    @Override
    public void onOrderUpdate(Order order) {
        changed(order);
    }

    @Override
    public void onOrderStatus(Order order, boolean changed) {
        if (changed) changed(order);
    }

    @Override
    public void orderChanged(Order order, boolean reloading) {
        changed(order);
    }

    @Override
    public void onOrderRemoved(Order order) {
        removed(order);
    }

    @Override
    public void orderRemoved(Order order) {
        removed(order);
    }
}
