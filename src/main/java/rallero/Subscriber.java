package rallero;

import app.marketdata.MarketDataType;

/**
 * Who a market data subscription delivers to (a contract, a feed or another recipient), the
 * type of data and which top-of-book values it asked for.
 */
public class Subscriber {
    private final Object recipient;
    private final MarketDataType type;
    private final TopQuote topQuote;
    private final long since = System.currentTimeMillis();

    public Subscriber(Object recipient, MarketDataType type, TopQuote topQuote) {
        this.recipient = recipient;
        this.type = type;
        this.topQuote = topQuote == null ? TopQuote.NONE : topQuote;
    }

    public Object getRecipient() {
        return recipient;
    }

    public MarketDataType getType() {
        return type;
    }

    public TopQuote getTopQuote() {
        return topQuote;
    }

    /** When the subscription was made, in milliseconds. */
    public long getSince() {
        return since;
    }

    @Override
    public String toString() {
        return recipient + " " + type + " " + topQuote;
    }
}
