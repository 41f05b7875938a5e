package feature.watchlist.storage;

import feature.json.JsonField;

/**
 * The stored form of a future selector row: symbol, expiry (formatted date), exchange, currency,
 * trading class and whether the continuous future is meant.
 */
class FinancialValue {
    @JsonField(key = "symbol")
    private String symbol;
    @JsonField(key = "expiry")
    private String expiry;
    @JsonField(key = "exchange")
    private String exchange;
    @JsonField(key = "continuous")
    private Boolean continuous;
    @JsonField(key = "currency")
    private String currency;
    @JsonField(key = "tradingClass")
    private String tradingClass;

    String getSymbol() {
        return symbol;
    }

    void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    String getExpiry() {
        return expiry;
    }

    void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    String getExchange() {
        return exchange;
    }

    void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /** Null when the stored row did not say. */
    Boolean getContinuous() {
        return continuous;
    }

    void setContinuous(Boolean continuous) {
        this.continuous = continuous;
    }

    String getCurrency() {
        return currency;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    String getTradingClass() {
        return tradingClass;
    }

    void setTradingClass(String tradingClass) {
        this.tradingClass = tradingClass;
    }
}
