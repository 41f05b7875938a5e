package rallero;

/** The span of time a data feed holds data for, and whether the feed can serve data now. */
public final class FeedCoverageSpan {

    private final boolean available;
    private final long start;
    private final long end;

    /**
     * @param available whether the feed can serve data now
     * @param start     the first time the feed holds data for, in milliseconds
     * @param end       the last time the feed holds data for, in milliseconds
     */
    public FeedCoverageSpan(boolean available, long start, long end) {
        this.available = available;
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public boolean isAvailable() {
        return available;
    }

    /** Whether the time falls within the span the feed holds data for, ends included. */
    public boolean contains(long time) {
        return time >= start && time <= end;
    }
}
