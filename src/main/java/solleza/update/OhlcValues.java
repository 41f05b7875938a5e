package solleza.update;

import jclient.InstrumentState;

/**
 * The prices of one bid/ask bar taken from the market data of an instrument: it opens at the bid,
 * closes at the ask and spans the two.
 */
public final class OhlcValues {

    private final int id;
    private final double open;
    private final double high;
    private final double low;
    private final double close;

    public OhlcValues(int id, double open, double high, double low, double close) {
        this.id = id;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    /**
     * The bid/ask bar of the market data. Without a valid bid and ask every price is
     * Double.MAX_VALUE, the market data's mark for a value not known.
     */
    public static OhlcValues of(CtciLoginThread data) {
        double ask = data.getX1();
        double bid = data.getY1();
        if (!InstrumentState.isValidPrice(ask) || !InstrumentState.isValidPrice(bid)) {
            return new OhlcValues(data.getInstrumentId(), Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                    Double.MAX_VALUE);
        }
        return new OhlcValues(data.getInstrumentId(), bid, Math.max(bid, ask), Math.min(bid, ask), ask);
    }

    /** The contract id of the instrument. */
    public int getId() {
        return id;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }
}
