package com.ib.nia.model.organizer;

import java.util.function.Predicate;

/**
 * Picks the expiry models of an underlying that expire on a day.
 */
public class PortfolioObserver implements Predicate<OptionVolatilityModel> {

    private final Underlying underlying;
    private final String yyyymmdd;

    /**
     * @param yyyymmdd the day, e.g. "20260320"
     */
    public PortfolioObserver(Underlying underlying, String yyyymmdd) {
        this.underlying = underlying;
        this.yyyymmdd = yyyymmdd;
    }

    @Override
    public boolean test(OptionVolatilityModel model) {
        return model.getContract().getUnderlying() == underlying && yyyymmdd.equals(model.getExpiryDate().toYYYYMMDD());
    }
}
