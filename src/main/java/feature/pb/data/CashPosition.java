package feature.pb.data;

import feature.partitions.CashBalance;

/**
 * One cash balance of a partition as its net liquidation value counts it: the balance and its
 * value converted to the partition's currency.
 */
public class CashPosition {
    private final CashBalance cash;
    private final String currency;
    private final double value;

    public CashPosition(CashBalance cash, String currency, double value) {
        this.cash = cash;
        this.currency = currency;
        this.value = value;
    }

    public CashBalance getCash() {
        return cash;
    }

    /** The currency the value is in: the partition's. */
    public String getCurrency() {
        return currency;
    }

    /** The balance in the partition's currency. */
    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CashPosition[" + cash.getCurrency() + " -> " + value + " " + currency + "]";
    }
}
