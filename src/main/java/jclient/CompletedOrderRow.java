package jclient;

/**
 * A row of the completed orders page: it shows the order as it stood when it completed, and keeps
 * the live order it was taken from.
 */
public class CompletedOrderRow extends OrderRow {

    private final Order liveOrder;

    public CompletedOrderRow( BlotterComponent page, Order order, Order snapshot) {
        super( page);
        this.liveOrder = order;
        setOrder( snapshot != null ? snapshot : order);
    }

    /** The order the row was made from, which may have changed since. */
    public Order getLiveOrder() {
        return liveOrder;
    }
}
