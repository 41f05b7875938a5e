package feature.volatilitylab.base;

import solleza.settings.TimePeriod;

/** A content covering a period of time, read and set as its period. */
public interface HasTimePeriod extends holidaysKey {

    TimePeriod getTimePeriod();

    void setTimePeriod(TimePeriod timePeriod);

    @Override
    default TimePeriod getPeriod() {
        return getTimePeriod();
    }

    @Override
    default void setPeriod(TimePeriod period) {
        setTimePeriod(period);
    }
}
