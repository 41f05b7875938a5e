package jfix;

import jclient.Order;

/**
 * The FIX identity of an order as it is sent: its ids, account, route and the time in force
 * code, taken when the info is made.
 */
public class FixOrderInfo {
    private final long orderId;
    private final long parentId;
    private final String account;
    private final String exchange;
    private final char side;
    private final String timeInForce;

    public FixOrderInfo(Order order) {
        orderId = order.getOrderId();
        parentId = order.getParentId();
        account = order.getAccountCode();
        exchange = order.getExchange();
        side = order.getSide();
        timeInForce = order.getTimeInForce();
    }

    /** The order id (tag 11); 0 before the order was sent. */
    public long getOrderId() {
        return orderId;
    }

    public long getParentId() {
        return parentId;
    }

    /** The account (tag 1). */
    public String getAccount() {
        return account;
    }

    /** The destination (tag 100). */
    public String getExchange() {
        return exchange;
    }

    /** The side code (tag 54). */
    public char getSide() {
        return side;
    }

    /** The time in force (tag 59) as its name. */
    public String getTimeInForce() {
        return timeInForce;
    }

    public boolean isSent() {
        return orderId > 0;
    }

    @Override
    public String toString() {
        return "11=" + orderId + " 1=" + account + " 100=" + exchange + " 54=" + side + " 59=" + timeInForce;
    }
}
