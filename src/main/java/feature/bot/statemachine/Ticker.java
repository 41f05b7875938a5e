package feature.bot.statemachine;

import jfix.ColumnFilter;

import jutils.StringUtils;

/**
 * A contract named in a request to the bot: its symbol, conid, exchange and security type as the
 * language service understood them, or the marker for "that" contract talked about before.
 */
public class Ticker {

    /** Stands for the contract the conversation referred to before. */
    public static final Ticker THAT_MARKER = new Ticker(null, -1, "", null);

    private final String symbol;
    private final int conid;
    private final String exchange;
    private final ColumnFilter secType;
    private boolean guessed;

    /**
     * @param symbol   the symbol, or null
     * @param conid    the contract id, or -1 when none was given
     * @param exchange the exchange, or empty
     * @param secType  the security type, or null
     */
    public Ticker(String symbol, int conid, String exchange, ColumnFilter secType) {
        this.symbol = symbol;
        this.conid = conid;
        this.exchange = exchange;
        this.secType = secType;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getConid() {
        return conid;
    }

    public String getExchange() {
        return exchange;
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    /** Whether the service only guessed the contract. */
    public boolean isGuessed() {
        return guessed;
    }

    public void setGuessed(boolean guessed) {
        this.guessed = guessed;
    }

    /** Whether the ticker names no contract: none at all, or neither a symbol nor a conid. */
    public static boolean isEmpty(Ticker ticker) {
        if (ticker == null) {
            return true;
        }
        if (ticker == THAT_MARKER) {
            return false;
        }
        return StringUtils.isEmpty(ticker.symbol) && ticker.conid <= 0;
    }

    @Override
    public String toString() {
        return this == THAT_MARKER ? "Ticker[that]" : "Ticker[" + symbol + ", " + conid + ", " + exchange + ", " + secType + "]";
    }
}
