package jfix;

/**
 * The message that identifies an order to the server once it is confirmed: its order id (tag 37)
 * and its client id (tag 11). Requests about the order, such as its costs and charges, are built
 * from it.
 */
public class OrderMessage extends FixMessage {

    private final long orderId;
    private final long clientId;

    public OrderMessage(long orderId, long clientId) {
        this.orderId = orderId;
        this.clientId = clientId;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getClientId() {
        return clientId;
    }

    @Override
    public void writeFix(StringBuffer out) {
        putField(out, 37, orderId);
        putField(out, 11, clientId);
    }
}
