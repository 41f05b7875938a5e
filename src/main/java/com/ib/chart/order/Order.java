package com.ib.chart.order;

/**
 * An order as a chart shows it: its contract, side, prices and the time it is placed at. A pinned
 * order stays at the left of the chart whatever time is visible.
 */
public class Order {

    private final OrderContract contract;
    private final boolean buy;
    private final boolean own;
    private volatile double limitPrice;
    private volatile double auxPrice;
    private volatile long x;
    private volatile boolean pinned;

    public Order(OrderContract contract, boolean buy, boolean own, double limitPrice, double auxPrice, long x) {
        this.contract = contract;
        this.buy = buy;
        this.own = own;
        this.limitPrice = limitPrice;
        this.auxPrice = auxPrice;
        this.x = x;
    }

    public OrderContract getContract() {
        return contract;
    }

    public boolean isBuy() {
        return buy;
    }

    /** Whether the order was placed from this session (else another session's or an API order). */
    public boolean isOwn() {
        return own;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    /** The stop or trailing price; NaN for an order without one. */
    public double getAuxPrice() {
        return auxPrice;
    }

    public void setAuxPrice(double auxPrice) {
        this.auxPrice = auxPrice;
    }

    /** The time the order is placed at on the chart, in epoch ms. */
    public long getX() {
        return x;
    }

    public void setX(long x) {
        this.x = x;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
