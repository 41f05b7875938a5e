package talrenex;

import java.util.Objects;

import jutils.StringUtils;

/**
 * The primary amount of a trade record, in the currency the record names.
 * Double.MAX_VALUE marks an amount that was not sent.
 */
public final class PrimaryAmount {

    private final double value;
    private final String currency;

    public PrimaryAmount(double value, String currency) {
        this.value = value;
        this.currency = currency == null ? "" : currency;
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    /** Whether an amount was sent. */
    public boolean isSet() {
        return StringUtils.isValid(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrimaryAmount && Double.compare(((PrimaryAmount) o).value, value) == 0 && ((PrimaryAmount) o).currency.equals(currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, currency);
    }

    /** The amount and its currency, e.g. "1250.5 USD"; empty when not sent. */
    @Override
    public String toString() {
        return isSet() ? (currency.isEmpty() ? String.valueOf(value) : value + " " + currency) : "";
    }
}
