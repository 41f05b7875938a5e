package solleza.data;

/**
 * The value of a series at a time, as received from the data source, and whether it came in real
 * time or delayed. Double.MAX_VALUE and non-finite values mark a point without a usable value.
 */
public final class DataPoint {

    private final long time;
    private final double value;
    private final boolean realtime;

    public DataPoint(long time, double value) {
        this(time, value, true);
    }

    public DataPoint(long time, double value, boolean realtime) {
        this.time = time;
        this.value = value;
        this.realtime = realtime;
    }

    /** Starts a point of the value; its time is 0 and it counts as real time until set otherwise. */
    public static Builder of(double value) {
        return new Builder(value);
    }

    /** Builds a point step by step. */
    public static final class Builder {
        private final double value;
        private long time;
        private boolean realtime = true;

        private Builder(double value) {
            this.value = value;
        }

        /** The time of the point, ms since the epoch. */
        public Builder at(long time) {
            this.time = time;
            return this;
        }

        public Builder realtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }

        public DataPoint build() {
            return new DataPoint(time, value, realtime);
        }
    }

    /** The time of the point, ms since the epoch. */
    public long time() {
        return time;
    }

    public Double value() {
        return Double.valueOf(value);
    }

    public double getValue() {
        return value;
    }

    /** Whether the value came in real time rather than delayed. */
    public boolean isRealtime() {
        return realtime;
    }

    /** Whether the point has a usable value. */
    public boolean isValid() {
        return value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
    }

    @Override
    public String toString() {
        return time + "=" + value + (realtime ? "" : " (delayed)");
    }
}
