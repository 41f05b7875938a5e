package jfix;

import jclient.Contract2;

/**
 * What one spread scan found for a contract: the spread around the bid and the ask, and the low
 * and high value seen, with the time the scan completed. Values not found are NaN.
 */
public class ScanResult {

    /** No result: nothing was scanned yet. */
    public static final ScanResult EMPTY = new ScanResult(null, Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final Contract2 contract;
    private final double bidSpread;
    private final double askSpread;
    private final double lowValue;
    private final double highValue;
    private final long time;

    public ScanResult(Contract2 contract, double bidSpread, double askSpread, double lowValue, double highValue) {
        this.contract = contract;
        this.bidSpread = bidSpread;
        this.askSpread = askSpread;
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.time = System.currentTimeMillis();
    }

    /** The contract scanned; null for EMPTY. */
    public Contract2 getContract() {
        return contract;
    }

    public double getBidSpread() {
        return bidSpread;
    }

    public double getAskSpread() {
        return askSpread;
    }

    public double getLowValue() {
        return lowValue;
    }

    public double getHighValue() {
        return highValue;
    }

    /** The midpoint of the low and high value; NaN when either is missing. */
    public double getMidpoint() {
        return (lowValue + highValue) / 2.0;
    }

    /** When the scan completed, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    /** True when the scan found no value at all. */
    public boolean isEmpty() {
        return Double.isNaN(bidSpread) && Double.isNaN(askSpread) && Double.isNaN(lowValue) && Double.isNaN(highValue);
    }

    @Override
    public String toString() {
        return "ScanResult[" + (contract == null ? "-" : contract.toString()) + " bid " + bidSpread + " ask " + askSpread
                + " low " + lowValue + " high " + highValue + "]";
    }
}
