package jclient;

/**
 * Checks an order before it is transmitted.
 */
public interface OrderChecker {

    /** Whether the order passed the check and may be transmitted. */
    boolean check(Order order);
}
