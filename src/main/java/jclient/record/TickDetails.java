package jclient.record;

/**
 * The day's trading statistics of a contract: volume, high, low and open interest. A value that
 * is not known is NaN.
 */
public final class TickDetails {

    /** Details with nothing known. */
    public static final TickDetails NONE = new TickDetails( Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final double volume;
    private final double high;
    private final double low;
    private final double openInterest;

    public TickDetails( double volume, double high, double low, double openInterest) {
        this.volume = volume;
        this.high = high;
        this.low = low;
        this.openInterest = openInterest;
    }

    /** The details a snapshot holds; a snapshot without a volume gives NaN volume. */
    public static TickDetails of( TickSnapshot snapshot) {
        if ( snapshot == null) {
            return NONE;
        }
        double volume = snapshot.hasVolume() ? snapshot.getVolume() : Double.NaN;
        return new TickDetails( volume, snapshot.getHigh(), snapshot.getLow(), snapshot.getOpenInterest());
    }

    /** The day's volume. */
    public double getVolume() {
        return volume;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getOpenInterest() {
        return openInterest;
    }

    /** True when the day's range is known. */
    public boolean hasRange() {
        return !Double.isNaN( high) && !Double.isNaN( low);
    }

    @Override
    public String toString() {
        return "TickDetails[volume=" + volume + ", high=" + high + ", low=" + low + ", openInterest=" + openInterest + "]";
    }
}
