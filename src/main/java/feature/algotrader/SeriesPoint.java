package feature.algotrader;

/**
 * One point of an algo data series: the values set at one time, kept as a bar. The first value
 * opens it; high, low and close follow later values; volume counts the values and the average
 * price is their mean. Points order by time.
 */
public class SeriesPoint implements Comparable<SeriesPoint> {
    private final long time;
    private double open = Double.NaN;
    private double high = Double.NaN;
    private double low = Double.NaN;
    private double close = Double.NaN;
    private double sum;
    private int count;

    public SeriesPoint(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** Adds a value at this point's time. */
    public void setValue(double value) {
        if (count == 0) {
            open = value;
            high = value;
            low = value;
        } else {
            high = Math.max(high, value);
            low = Math.min(low, value);
        }
        close = value;
        sum += value;
        count++;
    }

    /** The latest value. */
    public double getValue() {
        return close;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getLast() {
        return close;
    }

    public double getClose() {
        return close;
    }

    /** The number of values set at this time. */
    public double getVolume() {
        return count;
    }

    public double getAveragePrice() {
        return count == 0 ? Double.NaN : sum / count;
    }

    @Override
    public int compareTo(SeriesPoint other) {
        return Long.compare(time, other.time);
    }

    @Override
    public String toString() {
        return time + "=" + close;
    }
}
