package jclient.record;

import talnozo.MarketRules;

/**
 * A low and a high price, e.g. the range a contract traded in today. An end that is not known is
 * NaN.
 */
public final class PriceRange {

    /** The range with neither end known. */
    public static final PriceRange NONE = new PriceRange( Double.NaN, Double.NaN);

    private final double low;
    private final double high;

    public PriceRange( double low, double high) {
        this.low = low;
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }

    /** The low end in the rules' price format; null when it is not known. */
    public String formatLow( MarketRules rules) {
        return format( low, rules);
    }

    /** The high end in the rules' price format; null when it is not known. */
    public String formatHigh( MarketRules rules) {
        return format( high, rules);
    }

    private static String format( double price, MarketRules rules) {
        if ( !Double.isFinite( price) || price == Double.MAX_VALUE) {
            return null;
        }
        return ( rules != null ? rules : MarketRules.DEFAULT).format( price);
    }

    @Override
    public String toString() {
        return low + "-" + high;
    }
}
