package jclient;

/**
 * Shows local changes of orders: an order changed on the client, not by the server, is passed to
 * the order listeners again so the views redraw it.
 */
public class OrderUpdater {

    private final OrderRegistry registry;

    public OrderUpdater( OrderRegistry registry) {
        this.registry = registry;
    }

    /** Tells the views the order with the id changed; unknown ids are ignored. */
    public void refresh( long orderId) {
        Order order = registry.findOrder( orderId);
        if ( order != null) {
            registry.update( order, false);
        }
    }
}
