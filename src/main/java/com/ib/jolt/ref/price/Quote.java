package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ContractID;

/**
 * A price quote of a contract as a channel delivers it: bid, ask, last and close at a time. NaN
 * marks a side that is not quoted.
 */
public class Quote {

    private final ContractID conid;
    private final double bid;
    private final double ask;
    private final double last;
    private final double close;
    private final long time;

    public Quote(ContractID conid, double bid, double ask, double last, double close, long time) {
        this.conid = conid;
        this.bid = bid;
        this.ask = ask;
        this.last = last;
        this.close = close;
        this.time = time;
    }

    public ContractID getConid() {
        return conid;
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

    public double getClose() {
        return close;
    }

    public long getTime() {
        return time;
    }

    /** Writes the quoted sides into the price; sides not quoted keep their value. */
    public void applyTo(ContractPrice price) {
        if (!Double.isNaN(bid)) {
            price.setBid(bid);
        }
        if (!Double.isNaN(ask)) {
            price.setAsk(ask);
        }
        if (!Double.isNaN(last)) {
            price.setLast(last);
        }
        if (!Double.isNaN(close)) {
            price.setClose(close);
        }
    }

    @Override
    public String toString() {
        return "Quote[" + conid + " " + bid + "/" + ask + " last " + last + " close " + close + " @" + time + "]";
    }
}
