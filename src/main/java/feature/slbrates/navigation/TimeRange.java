package feature.slbrates.navigation;

/**
 * The time range of a rates query, from start to end, in epoch milliseconds.
 */
final class TimeRange {
    private final long start;
    private final long end;

    TimeRange(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

    long getStart() {
        return start;
    }

    long getEnd() {
        return end;
    }
}
