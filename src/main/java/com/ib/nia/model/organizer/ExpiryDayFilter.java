package com.ib.nia.model.organizer;

import java.util.function.Predicate;

/**
 * Picks the expiry models of a future expiry node that expire on a day.
 */
public class ExpiryDayFilter implements Predicate<OptionVolatilityModel> {

    private final FutureExpiry owner;
    private final String yyyymmdd;

    /**
     * @param yyyymmdd the day, e.g. "20260320"
     */
    public ExpiryDayFilter(FutureExpiry owner, String yyyymmdd) {
        this.owner = owner;
        this.yyyymmdd = yyyymmdd;
    }

    @Override
    public boolean test(OptionVolatilityModel model) {
        return model.getContract().getParent() == owner && yyyymmdd.equals(model.getExpiryDate().toYYYYMMDD());
    }
}
