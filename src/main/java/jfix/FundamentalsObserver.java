package jfix;

/**
 * Request for the fundamentals of one symbol. The reply is a {@link TagValueMessage} that carries
 * this request's id back; realTime and delayed say which market data the values may be based on.
 */
public class FundamentalsObserver extends FixComponent {

    /** Message type of the fundamentals request. */
    private static final int MSG_TYPE = 262;
    private static final int TAG_MSG_TYPE = 6040;
    private static final int TAG_REQUEST_ID = 6556;
    private static final int TAG_SYMBOL = 55;
    private static final int TAG_REAL_TIME = 6880;
    private static final int TAG_DELAYED = 6881;

    private final String requestId;
    private final String symbol;
    private final boolean realTime;
    private final boolean delayed;

    /** The symbol is sent as given, so callers pass it already normalized. */
    public FundamentalsObserver(String symbol, boolean realTime, boolean delayed) {
        this.requestId = makeRequestId("FND");
        this.symbol = symbol;
        this.realTime = realTime;
        this.delayed = delayed;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public boolean isDelayed() {
        return delayed;
    }

    @Override
    protected Appendable newBuffer() {
        return new StringBuilder(128);
    }

    @Override
    public void encode(StringBuilder out) {
        putField(out, TAG_MSG_TYPE, MSG_TYPE);
        putField(out, TAG_REQUEST_ID, requestId);
        putField(out, TAG_SYMBOL, symbol);
        putField(out, TAG_REAL_TIME, realTime);
        putField(out, TAG_DELAYED, delayed);
    }

    @Override
    public String toString() {
        return "FundamentalsObserver " + requestId + " " + symbol + " realTime=" + realTime + " delayed=" + delayed;
    }
}
