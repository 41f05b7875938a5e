package jalrorio.data;

import jsecdef.ColumnIdEnum;
import jsecdef.OptionContract2;

import jutils.StringUtils;

public final class ComboKey implements Comparable<ComboKey> {
    public String getUnderlying() {
        return underlying;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCurrency() {
        return currency;
    }

    private final String underlying;
    private final String exchange;
    private final String currency;

    public ComboKey(String underlying, String exchange, String currency) {
        this.underlying = underlying;
        this.exchange = exchange;
        this.currency = currency;
    }
    public ComboKey(OptionContract2 contract) {
        this.underlying =
            (String) contract.getValue(ColumnIdEnum.UNDERLYING, false);
        this.exchange =
            (String) contract.getValue(ColumnIdEnum.EXCHANGE, false);
        this.currency =
            (String) contract.getValue(ColumnIdEnum.CURRENCY, false);
    }
    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        result = 31 * result + (this.currency == null ? 0 : this.currency.hashCode());
        result = 31 * result + (this.exchange == null ? 0 : this.exchange.hashCode());
        result = 31 * result + (this.underlying == null ? 0 : this.underlying.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComboKey other = (ComboKey) obj;
        return StringUtils.safeEquals(currency, other.currency)
            && StringUtils.safeEquals(exchange, other.exchange)
            && StringUtils.safeEquals(underlying, other.underlying);
    }

    @Override
    public String toString()
    {
        return String.format("Currency=%s Exchange=%s Underlying=%s", currency, exchange, underlying);
    }
    @Override
    public int compareTo(ComboKey other)
    {
        return toString().compareTo(other.toString());
    }
}
