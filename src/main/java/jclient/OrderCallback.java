package jclient;

/**
 * Told when a check or request about an order has completed.
 */
public interface OrderCallback {

    /** ok is true when the order passed. */
    void onComplete( boolean ok);

    /** The result of the check: ok is true when the order may go on. */
    default void onResult( boolean ok) {
        onComplete( ok);
    }
}
