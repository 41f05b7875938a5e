package feature.tape.data;

/**
 * An entry of the tape in time order: when it happened, its position in the tape's sequence, and
 * whether it belongs to the current (live) part of the tape rather than to history.
 */
public class ClockTime {
    private final long time;
    private final long position;
    private volatile boolean current;

    public ClockTime(long time, long position, boolean current) {
        this.time = time;
        this.position = position;
        this.current = current;
    }

    /** Epoch millis of the entry. */
    public long time() {
        return time;
    }

    /** The entry's place in the tape's sequence; later entries have higher positions. */
    public long position() {
        return position;
    }

    public boolean isCurrent() {
        return current;
    }

    /** Marks the entry as part of the live tape or of history. */
    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return "ClockTime[" + time + " #" + position + (current ? " current" : "") + "]";
    }
}
