package com.ib.jolt.ref.interest;

/**
 * The interest rate curve of a currency over years from a base time, as pricing reads it.
 */
public class InterestCurve {

    private final Currency currency;
    private final InterestRateSource source;

    public InterestCurve(Currency currency, InterestRateSource source) {
        this.currency = currency;
        this.source = source == null ? new InterestRateSource() : source;
    }

    public Currency getCurrency() {
        return currency;
    }

    /** The rate for a term in years; NaN for an empty curve. */
    public double getRate(double years) {
        return source.isEmpty() ? Double.NaN : source.getRate(years);
    }

    public InterestRateSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "InterestCurve[" + currency + " " + source + "]";
    }
}
