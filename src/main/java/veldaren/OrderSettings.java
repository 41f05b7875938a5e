package veldaren;

/**
 * The state of an order that a confirmation step reads.
 */
public interface OrderSettings {

    int orderId();

    int clientId();

    boolean isEnabled();

    boolean isConfirmed();

    /** Whether the user overrode a warning for this order. */
    boolean isOverridden();
}
