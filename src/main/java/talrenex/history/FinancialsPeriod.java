package talrenex.history;

import java.util.Date;

import jutils.DateInterval;

/**
 * A period of the history to show: one day, from its midnight to the next.
 */
public class FinancialsPeriod {
    private final DateInterval interval;

    public FinancialsPeriod(DateInterval interval) {
        this.interval = interval;
    }

    /** Start of the period, in milliseconds. */
    public long getStart() {
        return interval.getStart();
    }

    /** End of the period (excluded), in milliseconds. */
    public long getEnd() {
        return interval.getEnd();
    }

    /** The date the period starts at: the day's midnight. */
    public Date dateValue() {
        return new Date(interval.getStart());
    }

    /** Whether the time falls in the period. */
    public boolean contains(long millis) {
        return millis >= interval.getStart() && millis < interval.getEnd();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FinancialsPeriod && ((FinancialsPeriod) o).getStart() == getStart()
                && ((FinancialsPeriod) o).getEnd() == getEnd();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getStart()) * 31 + Long.hashCode(getEnd());
    }

    @Override
    public String toString() {
        return "FinancialsPeriod[" + dateValue() + "]";
    }
}
