package cybezo.financials;

import java.util.Date;

/**
 * One entry of a financial time axis: a period (e.g. a fiscal year or one of its quarters) placed
 * at a date. Major entries (years) are labelled with their sequence, e.g. the year, and minor
 * ones (quarters) with their frequency, e.g. the quarter number. A continued entry belongs to a
 * period that began before the first date shown.
 */
public class FinancialEntry {
    private final boolean major;
    private final int sequence;
    private final int frequency;
    private final Date date;
    private final Date from;
    private final Date to;
    private final boolean continued;

    /**
     * @param major whether the entry starts a major period
     * @param sequence the number of the major period, e.g. 2024
     * @param frequency the number of the minor period within it, e.g. 3 for the third quarter
     * @param date where the entry stands on the axis
     * @param from the first day of the period
     * @param to the last day of the period
     * @param continued whether the period began before the first date shown
     */
    public FinancialEntry(boolean major, int sequence, int frequency, Date date, Date from, Date to, boolean continued) {
        this.major = major;
        this.sequence = sequence;
        this.frequency = frequency;
        this.date = new Date(date.getTime());
        this.from = new Date(from.getTime());
        this.to = new Date(to.getTime());
        this.continued = continued;
    }

    public boolean isMajor() {
        return major;
    }

    public boolean isContinued() {
        return continued;
    }

    /** The number of the major period, e.g. the year. */
    public int getSequence() {
        return sequence;
    }

    /** The number of the minor period, e.g. the quarter. */
    public int getFrequency() {
        return frequency;
    }

    /** The same as getSequence. */
    public int getMajorValue() {
        return sequence;
    }

    /** The same as getFrequency. */
    public int getMinorValue() {
        return frequency;
    }

    /** Where the entry stands on the axis. */
    public Date getDate() {
        return new Date(date.getTime());
    }

    public Date getFrom() {
        return new Date(from.getTime());
    }

    public Date getTo() {
        return new Date(to.getTime());
    }

    /** The same as getFrom. */
    public Date getPeriodStartDate() {
        return getFrom();
    }

    /** The same as getTo. */
    public Date getPeriodEndDate() {
        return getTo();
    }

    @Override
    public String toString() {
        return (major ? "" : "Q") + (major ? sequence : frequency) + " " + date;
    }
}
