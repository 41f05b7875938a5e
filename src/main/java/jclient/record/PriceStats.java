package jclient.record;

/**
 * The day's trading figures of a snapshot: last, high and low price and the volume. A price that
 * is not known is NaN, an unknown volume is -1.
 */
public final class PriceStats {

    private final double last;
    private final double high;
    private final double low;
    private final long volume;

    public PriceStats( double last, double high, double low, long volume) {
        this.last = last;
        this.high = high;
        this.low = low;
        this.volume = volume;
    }

    /** The figures of the snapshot; null when it has none of them. */
    public static PriceStats of( TickSnapshot s) {
        if ( s == null || (!s.hasLast() && Double.isNaN( s.getHigh()) && Double.isNaN( s.getLow()) && s.getVolume() < 0)) {
            return null;
        }
        return new PriceStats( s.getLastPrice(), s.getHigh(), s.getLow(), s.getVolume());
    }

    public double getLast() {
        return last;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public long getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return "last=" + last + " high=" + high + " low=" + low + " volume=" + volume;
    }
}
