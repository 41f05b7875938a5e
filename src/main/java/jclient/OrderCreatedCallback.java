package jclient;

/** Told the order that was made from a creator, with a notice for the user (null when none). */
public interface OrderCreatedCallback {
    void orderCreated(Order order, String notice);
}
