package com.ib.nia.service;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

/**
 * A request for the model price and greeks of one option under given inputs: the underlying
 * price, the volatility and the time they are priced at. The priced entry comes back through
 * onData like any other adjusted entry.
 */
public abstract class GreeksRequest extends AdjustedRequest {

    private final double spot;
    private final Volatility volatility;
    private final long time;

    /**
     * @param conid the option
     * @param spot the underlying price to price it at
     * @param volatility the volatility to price it with
     * @param time the time, in epoch millis, to price it at
     */
    public GreeksRequest(ContractID conid, double spot, Volatility volatility, long time) {
        super(conid);
        this.spot = spot;
        this.volatility = volatility;
        this.time = time;
    }

    public double getSpot() {
        return spot;
    }

    public Volatility getVolatility() {
        return volatility;
    }

    public long getTime() {
        return time;
    }
}
