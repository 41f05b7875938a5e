package jclient;

/**
 * Works an order on the client side on behalf of an algo tool: starts working it (after a delay,
 * optionally resuming where it stopped) and stops it.
 */
public interface AlgoController {

    /** Starts working the order after the delay in seconds; resume continues from the last stop. */
    void onStart(int delaySeconds, boolean resume);

    /** Stops working the order; it can be started again. */
    void onStop();
}
