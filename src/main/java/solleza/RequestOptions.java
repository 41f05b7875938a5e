package solleza;

import solleza.xml.Query;

/**
 * How the queries of one send are made: whether they stay subscribed for live updates, whether
 * only regular trading hours are asked for, and where the data ends (Long.MAX_VALUE: now).
 */
public class RequestOptions {

    private boolean keepUpToDate = true;
    private boolean regularHoursOnly;
    private long endTime = Long.MAX_VALUE;

    /** Whether the queries stay subscribed for live updates after the history; true by default. */
    public boolean isKeepUpToDate() {
        return keepUpToDate;
    }

    public RequestOptions setKeepUpToDate(boolean keepUpToDate) {
        this.keepUpToDate = keepUpToDate;
        return this;
    }

    /** Whether only data of regular trading hours is asked for. */
    public boolean isRegularHoursOnly() {
        return regularHoursOnly;
    }

    public RequestOptions setRegularHoursOnly(boolean regularHoursOnly) {
        this.regularHoursOnly = regularHoursOnly;
        return this;
    }

    /** Where the data ends (epoch ms); Long.MAX_VALUE for up to now. */
    public long getEndTime() {
        return endTime;
    }

    public RequestOptions setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /** Writes the options into the query. */
    public void applyTo(Query query) {
        query.setRegularHoursOnly(regularHoursOnly);
        query.setUseRth(String.valueOf(regularHoursOnly));
        query.setStreaming(keepUpToDate && endTime == Long.MAX_VALUE);
        query.setKeepUpToDate(String.valueOf(keepUpToDate && endTime == Long.MAX_VALUE));
    }

    @Override
    public String toString() {
        return "RequestOptions[upToDate=" + keepUpToDate + ", rth=" + regularHoursOnly //$NON-NLS-1$ //$NON-NLS-2$
            + (endTime == Long.MAX_VALUE ? "" : ", end=" + endTime) + ']'; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
