package jclient;

/**
 * Decides which orders an action or a page takes.
 */
public interface OrderFilter {

    /** Orders that have not been sent to the server yet. */
    OrderFilter UNTRANSMITTED = order -> order != null && !order.isTransmitted();

    /** The order with the id, given as text. */
    static OrderFilter byId( String orderId) {
        return order -> order != null && String.valueOf( order.getOrderId()).equals( orderId);
    }

    boolean comply( Order order);

    /** Same as comply. */
    default boolean accepts( Order order) {
        return comply( order);
    }
}
