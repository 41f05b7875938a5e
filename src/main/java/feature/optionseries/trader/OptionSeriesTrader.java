package feature.optionseries.trader;

import feature.optionseries.OptionSeriesFeature;

/**
 * An option trader part that shows option series: its series, the last series event, and the
 * series feature it follows.
 */
public interface OptionSeriesTrader {
    /** The series trader that owns the series; the part itself unless it delegates. */
    default OptionSeriesTrader y() {
        return this;
    }

    /** The series feature the part follows. */
    OptionSeriesFeature i();

    /** The series shown. */
    Object getSeries();

    /** The last event of the series (a selection or a click). */
    Object getLastEvent();
}
