package feature.futtermstruct;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import trader.common.tag.Tags;

/**
 * Settings of the futures term structure's history queries.
 */
public final class FutTermConfig {

    /** Tick history is asked for in one-second bars. */
    public static final TimeScale TICK_BAR_SIZE = TimeScale.SECOND;

    /** Tick history reaches one day back from the end date. */
    public static final TimePeriod TICK_DURATION = TimePeriod.of(1, TimeScale.DAY);

    /** Reported when a query ends without data. */
    public static final Tags NO_DATA = Tags.NO_DATA;

    private FutTermConfig() {
    }
}
