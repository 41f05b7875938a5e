package jclient;

import java.util.Objects;

/** An exchange together with the currency a contract trades in there. */
public final class ExchangeCurrency {

    /** Whether a combo may be set to trade outside regular trading hours. */
    public enum EnableComboRTH {
        /** Allowed for the combo. */
        ENABLE,
        /** Not allowed for the combo. */
        DISABLE,
        /** Depends on the legs; each must be checked. */
        NEED_TO_CHECK
    }

    private final String exchange;
    private final String currency;

    public ExchangeCurrency( String exchange, String currency) {
        this.exchange = exchange == null ? "" : exchange;
        this.currency = currency == null ? "" : currency;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof ExchangeCurrency && exchange.equals( ( (ExchangeCurrency) o).exchange)
                && currency.equals( ( (ExchangeCurrency) o).currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash( exchange, currency);
    }

    @Override
    public String toString() {
        return exchange + "/" + currency;
    }
}
