package rallero;

import app.marketdata.MarketDataType;

/**
 * A top quote the feed delivered for one contract id: bid, ask and last price, each
 * Double.MAX_VALUE when not known, with the kind of data it came as.
 */
public class MarketQuote {

    private final int conId;
    private final MarketDataType type;
    private final double bid;
    private final double ask;
    private final double last;

    public MarketQuote(int conId, MarketDataType type, double bid, double ask, double last) {
        this.conId = conId;
        this.type = type == null ? MarketDataType.TOP : type;
        this.bid = bid;
        this.ask = ask;
        this.last = last;
    }

    public int getConId() {
        return conId;
    }

    public MarketDataType getType() {
        return type;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public double getLast() {
        return last;
    }

    @Override
    public String toString() {
        return "MarketQuote[" + conId + " " + type + " bid=" + bid + " ask=" + ask + " last=" + last + "]";
    }
}
