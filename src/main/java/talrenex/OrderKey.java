/*
 * Value key of an order by client id and order id; equals and hashCode use both, so the same order
 * id from two clients gives two keys.
 */
package talrenex;

/** Identifies an order by the client that placed it and its order id. */
public final class OrderKey {
    private final int clientId;
    private final long orderId;

    public OrderKey(int clientId, long orderId) {
        this.clientId = clientId;
        this.orderId = orderId;
    }

    public int getClientId() { return clientId; }

    public long getOrderId() { return orderId; }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderKey && ((OrderKey) o).clientId == clientId && ((OrderKey) o).orderId == orderId;
    }

    @Override
    public int hashCode() { return 31 * clientId + Long.hashCode(orderId); }

    /**
     * Client 3, order 17 prints 3:17.
     */
    @Override
    public String toString() { return clientId + ":" + orderId; }
}
