package jclient;

import jsecdef.DerivativeCacheEntry;

/**
 * Base of the listeners of one order request: told when the server rejected the request and when
 * it answered with a contract definition.
 */
public abstract class OrderStatusAdapter {

    /** The server rejected the request. */
    public abstract void onReject();

    /** The server answered with the definition of the contract. */
    public abstract void onEntry( DerivativeCacheEntry entry);
}
