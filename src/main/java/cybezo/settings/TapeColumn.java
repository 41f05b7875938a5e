package cybezo.settings;

/**
 * The columns of the tape (time and sales) window, by the key their visibility is saved under in
 * the column settings.
 */
public enum TapeColumn {
    TIME("time", "Time"),
    PRICE("price", "Price"),
    SIZE("size", "Size"),
    CHANGE("change", "Change"),
    EXCHANGE("exchange", "Exchange"),
    CONDITIONS("conditions", "Conditions"),
    BID("bid", "Bid"),
    ASK("ask", "Ask"),
    BID_SIZE("bidSize", "Bid Size"),
    ASK_SIZE("askSize", "Ask Size"),
    BID_EXCHANGE("bidExchange", "Bid Exch."),
    ASK_EXCHANGE("askExchange", "Ask Exch.");

    private final String key;
    private final String label;

    TapeColumn(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /** The key of the column in the column settings. */
    public String key() {
        return key;
    }

    /** The column's header text. */
    public String label() {
        return label;
    }

    /** True for the columns that need bid/ask (quote) data rather than trades. */
    public boolean isQuoteColumn() {
        return this == BID || this == ASK || this == BID_SIZE || this == ASK_SIZE || this == BID_EXCHANGE
                || this == ASK_EXCHANGE;
    }

    /** The column with the key, or null for an unknown key. */
    public static TapeColumn forKey(String key) {
        for (TapeColumn column : values()) {
            if (column.key.equals(key)) {
                return column;
            }
        }
        return null;
    }
}
