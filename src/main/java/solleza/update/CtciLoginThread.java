package solleza.update;

import jutils.Quantity;

/**
 * The market data of an instrument at one moment, as the trades updaters put it into a bar: ask,
 * bid, last trade and the day's volume (Double.MAX_VALUE for a value not known), the size of the
 * last trade, the day's volume-weighted average price and the time the values arrived.
 */
public final class CtciLoginThread {

    private final int instrumentId;
    private final double ask;
    private final double bid;
    private final double trade;
    private final double volume;
    private final long frame;
    private final Quantity lastSize;
    private final double vwap;

    public CtciLoginThread(int instrumentId, double ask, double bid, double trade, double volume, long frame,
            Quantity lastSize, double vwap) {
        this.instrumentId = instrumentId;
        this.ask = ask;
        this.bid = bid;
        this.trade = trade;
        this.volume = volume;
        this.frame = frame;
        this.lastSize = lastSize;
        this.vwap = vwap;
    }

    /** The contract id of the instrument. */
    public int getInstrumentId() {
        return instrumentId;
    }

    /** The ask price. */
    public double getX1() {
        return ask;
    }

    /** The bid price. */
    public double getY1() {
        return bid;
    }

    /** The last trade price. */
    public double getX2() {
        return trade;
    }

    /** The day's volume. */
    public double getY2() {
        return volume;
    }

    /** When the values arrived, in epoch milliseconds; 0 when not known. */
    public long getFrame() {
        return frame;
    }

    /** The size of the last trade. */
    public Quantity getMode() {
        return lastSize;
    }

    /** The day's volume-weighted average price of the trades seen; NaN before the first. */
    public double getLimit() {
        return vwap;
    }

    @Override
    public String toString() {
        return "market[" + instrumentId + " ask=" + ask + " bid=" + bid + " trade=" + trade + " volume=" + volume + "]";
    }
}
