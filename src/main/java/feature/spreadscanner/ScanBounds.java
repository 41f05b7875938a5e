package feature.spreadscanner;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.StringUtils;

/**
 * The bounds a spread scan is held to, taken from the quote when the scan is requested: how far
 * the bid and the ask lie from their midpoint, and the day's low and high. Values not known are
 * NaN.
 */
public class ScanBounds {

    /** No bounds: every value NaN. */
    public static final ScanBounds NONE = new ScanBounds(Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final double bidSpread;
    private final double askSpread;
    private final double lowValue;
    private final double highValue;

    public ScanBounds(double bidSpread, double askSpread, double lowValue, double highValue) {
        this.bidSpread = bidSpread;
        this.askSpread = askSpread;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    /** The bounds of the contract's current quote; NONE without a contract or a quote. */
    public static ScanBounds of(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return NONE;
        }
        InstrumentState quote = contract.getQuote();
        if (quote == null) {
            return NONE;
        }
        double bid = valueOf(quote.getBid());
        double ask = valueOf(quote.getAsk());
        double mid = Double.isNaN(bid) || Double.isNaN(ask) ? Double.NaN : (bid + ask) / 2.0;
        return new ScanBounds(mid - bid, ask - mid, valueOf(quote.getLow()), valueOf(quote.getHigh()));
    }

    /** The price when it is set, else NaN. */
    static double valueOf(double price) {
        return StringUtils.isValid(price) ? price : Double.NaN;
    }

    /** How far the bid lies below the midpoint of bid and ask. */
    public double getBidSpread() {
        return bidSpread;
    }

    /** How far the ask lies above the midpoint of bid and ask. */
    public double getAskSpread() {
        return askSpread;
    }

    public double getLowValue() {
        return lowValue;
    }

    public double getHighValue() {
        return highValue;
    }

    /** True when the value lies within the low and high; false when either is not known. */
    public boolean contains(double value) {
        return !Double.isNaN(lowValue) && !Double.isNaN(highValue) && value >= lowValue && value <= highValue;
    }

    @Override
    public String toString() {
        return "ScanBounds[bid " + bidSpread + " ask " + askSpread + " low " + lowValue + " high " + highValue + "]";
    }
}
