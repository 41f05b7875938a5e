package jclient;

/**
 * A handle on an order that was sent and is still pending.
 */
public interface OrderHandle {
}
