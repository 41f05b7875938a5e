package feature.volatilitylab.base;

import solleza.settings.TimePeriod;

/** A Volatility Lab content that covers a period of time. */
public interface holidaysKey {

    TimePeriod getPeriod();

    void setPeriod(TimePeriod period);
}
