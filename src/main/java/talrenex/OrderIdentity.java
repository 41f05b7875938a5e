/*
 * Value key of an order: the server's id and the client's reference, both compared by equals and
 * hashCode.
 */
package talrenex;

/**
 * The id the server gave an order and the reference the client gave it.
 */
public final class OrderIdentity {
    private final long orderId;
    private final String reference;

    public OrderIdentity(long orderId, String reference) {
        this.orderId = orderId;
        // Null becomes empty, so equals, hashCode and toString need no null checks.
        this.reference = reference == null ? "" : reference;
    }

    public long orderId() {
        return orderId;
    }

    public String reference() {
        return reference;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderIdentity && ((OrderIdentity) o).orderId == orderId
                && ((OrderIdentity) o).reference.equals(reference);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(orderId) * 31 + reference.hashCode();
    }

    @Override
    public String toString() {
        // Order 42 with reference abc prints 42/abc; without one, 42.
        return orderId + (reference.isEmpty() ? "" : "/" + reference);
    }
}
