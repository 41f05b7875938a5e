package talnozo;

import jfix.ColumnFilter;

/**
 * The price rules that apply to trading a security type on an exchange: the market rules the
 * registry knows for the exchange (or the primary exchange), or none when it knows none.
 */
public class TradingRules {

    private final ColumnFilter secType;
    private final String exchange;
    private final String currency;
    private final MarketRules rules;

    public TradingRules(ColumnFilter secType, String exchange, String currency, MarketRules rules) {
        this.secType = secType;
        this.exchange = exchange == null ? "" : exchange;
        this.currency = currency == null ? "" : currency;
        this.rules = rules;
    }

    /** True when market rules are known for the exchange. */
    public boolean isSupported() {
        return rules != null;
    }

    /** The market rules; null when unsupported. */
    public MarketRules getRules() {
        return rules;
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCurrency() {
        return currency;
    }
}
