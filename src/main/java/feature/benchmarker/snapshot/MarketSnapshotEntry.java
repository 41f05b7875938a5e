package feature.benchmarker.snapshot;

import jclient.Contract2;
import jclient.Record.PriceUsage;

/**
 * The mark and close price of one contract in a market snapshot. Prices not received stay at
 * Double.MAX_VALUE.
 */
public class MarketSnapshotEntry implements ContractSnapshot {
    private final Contract2 contract;
    private volatile double markPrice = Double.MAX_VALUE;
    private volatile double closePrice = Double.MAX_VALUE;

    public MarketSnapshotEntry(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    public double getMarkPrice() {
        return markPrice;
    }

    public void setMarkPrice(double markPrice) {
        this.markPrice = markPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    /**
     * Positions are valued at the mark price, falling back to the close; shown prices prefer the
     * close, falling back to the mark.
     */
    @Override
    public double getPrice(PriceUsage usage) {
        boolean hasMark = markPrice != Double.MAX_VALUE && !Double.isNaN(markPrice);
        boolean hasClose = closePrice != Double.MAX_VALUE && !Double.isNaN(closePrice);
        if (usage == PriceUsage.VALUE_POSITION || usage == PriceUsage.PRICE_ORDER) {
            return hasMark ? markPrice : hasClose ? closePrice : Double.MAX_VALUE;
        }
        return hasClose ? closePrice : hasMark ? markPrice : Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return contract + " mark=" + markPrice + " close=" + closePrice;
    }
}
