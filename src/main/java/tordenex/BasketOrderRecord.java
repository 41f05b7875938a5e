package tordenex;

/**
 * A request for the composition of an index basket: the key its answer is filed under, and the
 * index's contract id and exchange.
 */
public class BasketOrderRecord {
    private final String key;
    private final int conid;
    private final String exchange;

    public BasketOrderRecord(String key, int conid, String exchange) {
        this.key = key;
        this.conid = conid;
        this.exchange = exchange;
    }

    public String getKey() {
        return key;
    }

    /** The contract id of the index. */
    public int getConid() {
        return conid;
    }

    /** The exchange of the index. */
    public String getExchange() {
        return exchange;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BasketOrderRecord)) {
            return false;
        }
        BasketOrderRecord that = (BasketOrderRecord) other;
        return conid == that.conid && key.equals(that.key) && java.util.Objects.equals(exchange, that.exchange);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + conid;
    }

    @Override
    public String toString() {
        return key + " (" + conid + "@" + exchange + ")";
    }
}
