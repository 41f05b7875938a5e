package feature.futtermstruct;

import feature.volatilitylab.base.CustomDate;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/**
 * The two live dates of a futures term structure: the curve of last prices and the curve of mark
 * prices. Both stand for today but are told apart by identity, so compare them with ==.
 */
public final class LiveCurveDates {

    /** The curve of today's last prices. */
    public static final CustomDate LAST_DATE = new CustomDate(new TimePeriod(0, TimeScale.DAY));

    /** The curve of today's mark prices. */
    public static final CustomDate MARK_DATE = new CustomDate(new TimePeriod(0, TimeScale.DAY));

    private LiveCurveDates() {
    }

    /** True for either live date, whose values come from live prices rather than history. */
    public static boolean isLastDate(CustomDate date) {
        return date == LAST_DATE || date == MARK_DATE;
    }
}
