package jclient.record;

/**
 * The moment a set of rows is scored or sorted and how old a price may be to still count. Rows
 * compared with one calculator are judged against the same moment.
 */
public class SpreadCalculator {

    /** No moment: every price counts, whatever its age. */
    public static final SpreadCalculator DEFAULT = new SpreadCalculator(0L, Long.MAX_VALUE);

    private final long time;
    private final long maxAgeMillis;

    /** A calculator at the given time (milliseconds since the epoch) and price age limit. */
    public SpreadCalculator(long time, long maxAgeMillis) {
        this.time = time;
        this.maxAgeMillis = Math.max(0L, maxAgeMillis);
    }

    public long getTime() {
        return time;
    }

    public long getMaxAge() {
        return maxAgeMillis;
    }

    /** True when a price updated at the given time is recent enough to count. */
    public boolean isFresh(long updateTime) {
        return this == DEFAULT || time - updateTime <= maxAgeMillis;
    }

    @Override
    public String toString() {
        return "SpreadCalculator[" + time + ", maxAge=" + maxAgeMillis + "]";
    }
}
