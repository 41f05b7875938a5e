package com.ib.jolt.ref.interest;

import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.time.Expiry;

/**
 * The dividends of an underlying seen from a day: their present value up to any number of days
 * ahead, discounted with the currency's rates.
 */
public class DividendSchedule {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private final DividendEntry dividends;
    private final InterestRateSource rates;
    private final Expiry from;
    private final boolean adjusted;

    /**
     * @param rates the rates to discount with; null discounts nothing
     * @param adjusted whether the dividends count tax adjusted
     */
    public DividendSchedule(DividendEntry dividends, InterestRateSource rates, Expiry from, boolean adjusted) {
        this.dividends = dividends == null ? DividendEntry.NONE : dividends;
        this.rates = rates;
        this.from = from;
        this.adjusted = adjusted;
    }

    public DividendEntry getDividends() {
        return dividends;
    }

    public Expiry getFrom() {
        return from;
    }

    /** The present value of the dividends going ex within the days ahead. */
    public double getPvDividend(int days) {
        Expiry until = new Expiry(from.getTimeInMillis() + days * MILLIS_PER_DAY);
        return dividends.getDividend(from, until, rates, adjusted);
    }

    @Override
    public String toString() {
        return "DividendSchedule[" + from + " " + dividends + "]";
    }
}
