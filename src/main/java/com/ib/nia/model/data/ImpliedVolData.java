package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.price.MarkPriceType;

/**
 * The volatility implied by one price of an option (bid, ask, last, mid or mark), with the greeks
 * at that volatility.
 */
public class ImpliedVolData {

    private final Volatility volatility;
    private final GreeksData greeks;
    private final double price;
    private final MarkPriceType markPriceType;

    public ImpliedVolData(Volatility volatility, GreeksData greeks, double price, MarkPriceType markPriceType) {
        this.volatility = Volatility.notNull(volatility);
        this.greeks = greeks == null ? GreeksData.NULL : greeks;
        this.price = price;
        this.markPriceType = markPriceType;
    }

    public Volatility getVolatility() {
        return volatility;
    }

    /** The volatility as a number; NaN when unknown. */
    public double getVol() {
        return volatility.getVol();
    }

    public GreeksData getGreeks() {
        return greeks;
    }

    public double getPrice() {
        return price;
    }

    public MarkPriceType getMarkPriceType() {
        return markPriceType;
    }

    @Override
    public String toString() {
        return volatility + "@" + price + "|" + markPriceType;
    }
}
