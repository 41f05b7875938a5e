package cybezo.financials;

import java.util.Objects;

/**
 * One reported figure: the amount of an entry type for a period, in its currency. NONE stands for
 * a figure that was not reported; its amount is NaN.
 */
public final class FinancialsValue {
    /** No reported figure. */
    public static final FinancialsValue NONE =
            new FinancialsValue(FinancialsPeriod.NULL, CompanyFinancialsEntryType.NULL, Double.NaN, "");

    private final FinancialsPeriod period;
    private final CompanyFinancialsEntryType entryType;
    private final Double amount;
    private final String currency;

    public FinancialsValue(FinancialsPeriod period, CompanyFinancialsEntryType entryType, double amount,
            String currency) {
        this.period = period;
        this.entryType = entryType;
        this.amount = amount;
        this.currency = currency == null ? "" : currency;
    }

    public FinancialsPeriod period() {
        return period;
    }

    public CompanyFinancialsEntryType entryType() {
        return entryType;
    }

    public Number amount() {
        return amount;
    }

    /** The currency of the amount; empty when not given. */
    public String currency() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FinancialsValue)) {
            return false;
        }
        FinancialsValue other = (FinancialsValue) o;
        return Objects.equals(period, other.period) && entryType == other.entryType
                && amount.equals(other.amount) && currency.equals(other.currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(period, entryType, amount, currency);
    }

    @Override
    public String toString() {
        return entryType + " " + period + " " + amount + " " + currency;
    }
}
