package feature.futtermstruct;

import feature.volatilitylab.base.CustomDate;

/**
 * Helpers for the dates a futures term structure compares.
 */
public final class TermStructDates {

    private TermStructDates() {
    }

    /**
     * The date as the term structure keeps it: a fixed calendar date is normalized to its day
     * (see {@link CustomDate#normalized()}), so dates of the same day compare and hash alike; a
     * relative date ("yesterday", "last week") stays relative so it moves with the current day.
     * Null stays null.
     */
    public static CustomDate normalize(CustomDate date) {
        if (date == null || date.hasFixedPeriod()) {
            return date;
        }
        return date.normalized();
    }
}
