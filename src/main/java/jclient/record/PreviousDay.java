package jclient.record;

import talnozo.MarketRules;

/**
 * A contract's high, low, close and volume of the previous trading day, as the server sent them.
 * A price not known is Double.MAX_VALUE, a volume not known Integer.MAX_VALUE.
 */
public final class PreviousDay {

    private volatile double high = Double.MAX_VALUE;
    private volatile double low = Double.MAX_VALUE;
    private volatile double close = Double.MAX_VALUE;
    private volatile int volume = Integer.MAX_VALUE;

    public double getHigh() {
        return high;
    }

    public void setHigh( double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow( double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose( double close) {
        this.close = close;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume( int volume) {
        this.volume = volume;
    }

    /** The high in the rules' price format; null when it is not known. */
    public String formatHigh( MarketRules rules) {
        return format( high, rules);
    }

    /** The low in the rules' price format; null when it is not known. */
    public String formatLow( MarketRules rules) {
        return format( low, rules);
    }

    /** The close in the rules' price format; null when it is not known. */
    public String formatClose( MarketRules rules) {
        return format( close, rules);
    }

    private static String format( double price, MarketRules rules) {
        if ( price == Double.MAX_VALUE || !Double.isFinite( price)) {
            return null;
        }
        return ( rules != null ? rules : MarketRules.DEFAULT).format( price);
    }
}
