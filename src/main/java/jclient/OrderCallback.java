package jclient;

/**
 * Told when a check or request about an order has completed.
 */
public interface OrderCallback {

    /** ok is true when the order passed. */
    void onComplete( boolean ok);
}
