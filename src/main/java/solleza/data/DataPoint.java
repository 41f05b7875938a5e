package solleza.data;

/**
 * The value of a series at a time, as received from the data source. Double.MAX_VALUE and
 * non-finite values mark a point without a usable value.
 */
public final class DataPoint {

    private final long time;
    private final double value;

    public DataPoint(long time, double value) {
        this.time = time;
        this.value = value;
    }

    /** The time of the point, ms since the epoch. */
    public long time() {
        return time;
    }

    public Double value() {
        return Double.valueOf(value);
    }

    /** Whether the point has a usable value. */
    public boolean isValid() {
        return value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
    }

    @Override
    public String toString() {
        return time + "=" + value;
    }
}
