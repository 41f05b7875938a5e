package jclient;

/**
 * Decides which orders an action or a page takes.
 */
public interface OrderFilter {

    /** Orders that have not been sent to the server yet. */
    OrderFilter UNTRANSMITTED = order -> order != null && !order.isTransmitted();

    boolean comply( Order order);
}
