package talrenex.history;

import jclient.Order;

/**
 * Watches the rows of a table that shows orders with their history: told when the row of an order
 * was updated or removed, once it subscribed to the order events it follows.
 */
public abstract class OrderHistoryObserver {

    protected OrderHistoryObserver() {
    }

    /** The row of the order was updated; oneTime for an update that will not repeat, e.g. the order's first. */
    public abstract void onRowUpdate(Order order, boolean oneTime);

    /** The row of the order was removed. */
    public abstract void onRowRemoved(Order order);

    /** Starts following the order events that update the rows. */
    public abstract void subscribe();
}
