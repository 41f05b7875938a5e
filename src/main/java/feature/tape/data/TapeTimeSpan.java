package feature.tape.data;

/**
 * What a status cell of the tape shows: the span of time the rows around it were gathered over,
 * from its start to its end in epoch millis.
 */
public abstract class TapeTimeSpan {
    private final long startTime;
    private final long endTime;

    protected TapeTimeSpan(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Start of the span in epoch millis. */
    public long getStartTime() {
        return startTime;
    }

    /** End of the span in epoch millis. */
    public long getEndTime() {
        return endTime;
    }

    /** Whether the time falls in the span, its ends included. */
    public boolean contains(long time) {
        return time >= startTime && time <= endTime;
    }
}
