package tordenex;

/**
 * One row of the editable exchange list: an exchange name, empty for the blank row new names
 * are typed into.
 */
class ExchangeEntry {
    private String exchange = "";

    String getExchange() {
        return exchange;
    }

    /** Sets the exchange; null leaves the row blank. */
    void setExchange(String exchange) {
        this.exchange = exchange == null ? "" : exchange.trim();
    }

    @Override
    public String toString() {
        return exchange;
    }
}
