package talrenex.history;

import java.util.Date;

/**
 * One day of the order history a page shows: the period from the day's midnight to the next.
 */
public class HistoryEntry {

    private final FinancialsPeriod period;

    public HistoryEntry(FinancialsPeriod period) {
        this.period = period;
    }

    /** The day's midnight. */
    public Date getDate() {
        return period.dateValue();
    }

    /** Whether the time, in milliseconds, falls on this day. */
    public boolean contains(long millis) {
        return period.contains(millis);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryEntry && ((HistoryEntry) o).period.equals(period);
    }

    @Override
    public int hashCode() {
        return period.hashCode();
    }

    @Override
    public String toString() {
        return "HistoryEntry[" + getDate() + "]";
    }
}
