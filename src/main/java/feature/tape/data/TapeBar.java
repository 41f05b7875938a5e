package feature.tape.data;

import java.util.Date;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * A bar of the tape: the marker row shown where the tape was navigated to, or where a trade date
 * or an official close starts. It knows the direction it was navigated in, the time it is
 * shown from and the time the navigation was made relative to.
 */
public class TapeBar extends TapeTimeSpan {
    private final NavigationDirection navigationDirection;
    private final long referenceTime;
    private final long timestamp;
    private final boolean tradeDate;

    /**
     * @param startTime the time the rows under the bar start from
     * @param endTime the time they end at
     * @param direction the way the tape was navigated; null when it was not
     * @param referenceTime the time the navigation was made from; 0 for none
     * @param timestamp the time stamp of the bar; 0 for none
     * @param tradeDate whether the bar marks the start of a trade date
     */
    public TapeBar(long startTime, long endTime, NavigationDirection direction, long referenceTime, long timestamp,
            boolean tradeDate) {
        super(startTime, endTime);
        this.navigationDirection = direction;
        this.referenceTime = referenceTime;
        this.timestamp = timestamp;
        this.tradeDate = tradeDate;
    }

    public NavigationDirection getNavigationDirection() {
        return navigationDirection;
    }

    /** The time the navigation was made from; 0 when none. */
    public long getReferenceTime() {
        return referenceTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasTimestamp() {
        return timestamp > 0;
    }

    /** Whether the bar marks the start of a trade date. */
    public boolean isTradeDate() {
        return tradeDate;
    }

    /** Whether the bar shows an official close; see TapeCloseBar. */
    public boolean isOfficialClose() {
        return false;
    }

    /** The date the bar is for: that of its start. */
    public Date getDate() {
        return new Date(getStartTime());
    }
}
