package jclient;

/**
 * The services that work on the session's orders.
 */
public class OrderServices {

    private final OrderUpdater updater;

    public OrderServices( ClientContext session) {
        this.updater = new OrderUpdater( session.getOrderRegistry());
    }

    /** Redraws orders changed on the client. */
    public OrderUpdater getOrderUpdater() {
        return updater;
    }
}
