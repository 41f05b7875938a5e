package ia.termstruct;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import feature.volatilitylab.base.CustomDate;

/**
 * Date rules shared by the term-structure charts.
 */
public final class TermStructureUtil {

    /** The dates whose values come from live market data: today and the last close. */
    public static final Set<CustomDate> REAL_TIME_DATES =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(CustomDate.TODAY, CustomDate.CLOSE)));

    private TermStructureUtil() {
    }

    /** True for a date whose values come from live market data. */
    public static boolean isRealtime(CustomDate date) {
        return date != null && REAL_TIME_DATES.contains(date);
    }

    /** True when a date is set and lies in the past, so its values come from history. */
    public static boolean hasHistoricalDate(CustomDate date) {
        return date != null && !isRealtime(date);
    }
}
