package twslaunch.jconnection;

/**
 * One timing step of a received message: a label and when it happened, for latency logs.
 */
public final class TimingRecord {

    private final String label;
    private final long nanoTime;

    public TimingRecord(String label, long nanoTime) {
        this.label = label;
        this.nanoTime = nanoTime;
    }

    /** A record stamped now. */
    public static TimingRecord now(String label) {
        return new TimingRecord(label, System.nanoTime());
    }

    public String getLabel() {
        return label;
    }

    public long getNanoTime() {
        return nanoTime;
    }

    /** Microseconds from an earlier record to this one. */
    public long microsSince(TimingRecord earlier) {
        return (nanoTime - earlier.nanoTime) / 1000L;
    }

    @Override
    public String toString() {
        return label + "@" + nanoTime;
    }
}
