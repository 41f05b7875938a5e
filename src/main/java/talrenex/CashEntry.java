package talrenex;

/**
 * One entry of an account's summary as the server reported it: the cash held in a currency
 * ("BASE" for the total in the base currency) and, for a position summary, the quantity held.
 * A value the server did not report is Double.MAX_VALUE.
 */
public class CashEntry {
    public static final String BASE = "BASE";

    private final String currency;
    private final double amount;
    private final double quantity;

    /** A cash entry: the amount in the currency. */
    public CashEntry(String currency, double amount) {
        this(currency, amount, Double.MAX_VALUE);
    }

    public CashEntry(String currency, double amount, double quantity) {
        this.currency = currency;
        this.amount = amount;
        this.quantity = quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public double getQuantity() {
        return quantity;
    }

    /** Whether the entry is the total in the base currency. */
    public boolean isBase() {
        return BASE.equals(currency);
    }

    @Override
    public String toString() {
        return "CashEntry[" + currency + " " + amount + (quantity != Double.MAX_VALUE ? " qty " + quantity : "") + "]";
    }
}
