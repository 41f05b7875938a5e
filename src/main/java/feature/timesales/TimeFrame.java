package feature.timesales;

/** The span of time a tape or chart shows: from its start to its end, in milliseconds. */
public class TimeFrame {

    private final long start;
    private final long end;

    public TimeFrame(long start, long end) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /** The length of the span in milliseconds. */
    public long getDuration() {
        return end - start;
    }

    public boolean contains(long time) {
        return time >= start && time <= end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeFrame && ((TimeFrame) o).start == start && ((TimeFrame) o).end == end;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }

    @Override
    public String toString() {
        return "TimeFrame[" + start + ".." + end + "]";
    }
}
