package jclient;

import jutils.Quantity;

/**
 * The bid, ask and last price of one quote, with the last trade's size, as read together from a
 * market data state. Double.MAX_VALUE marks a price not known; an unknown size is Quantity.NONE.
 */
public final class QuotePrices {

    private final double bid;
    private final double ask;
    private final double last;
    private final Quantity size;

    public QuotePrices(double bid, double ask, double last, Quantity size) {
        this.bid = bid;
        this.ask = ask;
        this.last = last;
        this.size = size == null ? Quantity.NONE : size;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public double getLast() {
        return last;
    }

    public Quantity getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "QuotePrices[" + bid + " / " + ask + ", last " + last + " x " + size + "]";
    }
}
