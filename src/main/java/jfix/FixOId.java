/*
 * Wraps an order id string as an immutable value whose equality, hash and text form all come from
 * that string.
 */
package jfix;

import java.util.Objects;

/**
 * The id of an order as FIX messages carry it (tag 11).
 */
public final class FixOId {

    private final String orderId;

    public FixOId(String orderId) {
        // A null id fails here with a NullPointerException, so the methods below use orderId
        // without null checks.
        this.orderId = Objects.requireNonNull(orderId, "orderId");
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FixOId && ((FixOId) o).orderId.equals(orderId);
    }

    @Override
    public int hashCode() {
        return orderId.hashCode();
    }

    @Override
    public String toString() {
        return orderId;
    }
}
