package feature.slb;

/**
 * The lend rate of a contract in the market state a row asks for, as the lend cells show it.
 */
public final class SlbRate {

    private final double rate;

    /** A lend rate; Double.MAX_VALUE or NaN while the rate is unknown. */
    public SlbRate( double rate) {
        this.rate = rate;
    }

    /** The rate a lend cell shows; null while it is unknown, so the cell stays empty. */
    public Double getRate() {
        return isKnown() ? Double.valueOf( rate) : null;
    }

    /** Whether the server has sent the rate. */
    public boolean isKnown() {
        return !Double.isNaN( rate) && !Double.isInfinite( rate) && rate != Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return isKnown() ? String.valueOf( rate) : "";
    }
}
