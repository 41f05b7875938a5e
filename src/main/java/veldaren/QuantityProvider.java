package veldaren;

/**
 * The counts and state of a basket item that an order submission reads.
 */
public interface QuantityProvider {

    int getPositionCount();

    int getRouteCount();

    boolean isSubmitted();

    boolean isInternalMatch();

    boolean isLocked();
}
