/*
 * Holds the close and mark prices of one instrument and serves them as a FetchState marked as a
 * snapshot, with no position or average cost. The snapshot type decides which prices
 * hasRequiredPrices demands. For index instruments, prices asked for with PROFIT or
 * PROFIT_BY_TRADES usage come back as Double.MAX_VALUE.
 */
package feature.benchmarker.snapshot;

import feature.performance.portfolio.FetchState;

import jclient.Contract2;
import jclient.Record;

import jutils.StringUtils;

/**
 * Снимок цен для одного инструмента.
 * См. предназначение у класса {@link PriceSnapshotRegistry}.
 */
public class PriceSnapshotEntry implements FetchState {

    /**
     * Both prices hold Double.MAX_VALUE until their setter is called, the same value that
     * getPosition and getAverageCost return.
     */
    private double closePrice = Double.MAX_VALUE;
    private double markPrice = Double.MAX_VALUE;
    private final Contract2 instrument;
    private final PricesSnapshot.Type type;

    public double getClosePrice(Record.PriceUsage intent) {
        return priceFor(intent, closePrice);
    }

    @Override
    public double getReferencePrice(Record.PriceUsage intent) {
        // The reference price is the close price, with the same index rule applied.
        return priceFor(intent, closePrice);
    }

    @Override
    public Contract2 getContract() {
        return instrument;
    }

    @Override
    public double getAverageCost() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getPosition() {
        return Double.MAX_VALUE;
    }

    @Override
    public boolean isSnapshot() {
        return true;
    }

    @Override
    public double getMarkPrice(Record.PriceUsage intent) {
        return priceFor(intent, markPrice);
    }

    public PricesSnapshot.Type getType() {
        return type;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public void setMarkPrice(double markPrice) {
        this.markPrice = markPrice;
    }

    public PriceSnapshotEntry(Contract2 instrument, PricesSnapshot.Type type) {
        this.instrument = instrument;
        this.type = type;
    }

    public boolean hasRequiredPrices() {
        // Only the prices the type needs are checked: a close-only type ignores markPrice, and a
        // type needing neither gives true before any price is set.
        if (type.needsClosePrice())
            return StringUtils.isValid(closePrice) && (!type.needsMarkPrice() || StringUtils.isValid(markPrice));
        else
            return !type.needsMarkPrice() || StringUtils.isValid(markPrice);
    }

    private double priceFor(Record.PriceUsage usage, double price) {
        // Non-index instruments get the stored price for every usage.
        if (!instrument.isIndex())
            return price;
        switch (usage) {
            case PROFIT:
            case PROFIT_BY_TRADES:
                return Double.MAX_VALUE;
            default:
                return price;
        }
    }

    @Override
    public String toString() {
        return " close:" + closePrice + " markPrice:" + markPrice;
    }
}
