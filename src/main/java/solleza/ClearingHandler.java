package solleza;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

/**
 * Maps stored codes and chart time spans to the fixed period of a period-based indicator.
 */
public final class ClearingHandler {
    /** Spans up to this many days use daily periods. */
    private static final long DAILY_SPAN_DAYS = 7;
    /** Spans up to this many days use weekly periods; longer ones monthly. */
    private static final long WEEKLY_SPAN_DAYS = 92;

    private ClearingHandler() {
    }

    /** The period saved as {@code ordinal() + 1}; unknown codes give AUTO. */
    public static PERIOD fromCode(int code) {
        PERIOD[] values = PERIOD.values();
        return code >= 1 && code <= values.length ? values[code - 1] : PERIOD.AUTO;
    }

    /** The period that suits a chart spanning {@code timeSpan} milliseconds. */
    public static PERIOD forTimeSpan(long timeSpan) {
        if (timeSpan <= DAILY_SPAN_DAYS * PERIOD.DAY.length()) {
            return PERIOD.DAY;
        }
        if (timeSpan <= WEEKLY_SPAN_DAYS * PERIOD.DAY.length()) {
            return PERIOD.WEEK;
        }
        return PERIOD.MONTH;
    }
}
