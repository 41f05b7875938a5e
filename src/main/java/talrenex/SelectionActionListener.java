package talrenex;

/** The commission of a trade of a P&L calculation: an amount in a currency. */
public final class SelectionActionListener {
    /** No commission. */
    public static final SelectionActionListener NONE = new SelectionActionListener(0, null);

    private final double amount;
    private final String currency;

    public SelectionActionListener(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    /** The amount, if it is in the given currency (or in none); else 0, as it cannot be added there. */
    public double getAmount(String currency) {
        return this.currency == null || this.currency.equals(currency) ? amount : 0;
    }

    public String getCurrency() {
        return currency;
    }

    /** The commission split between two parts of a trade: ratio of it to the first, the rest to the second. */
    public SelectionActionListener[] split(double ratio) {
        if (this == NONE) {
            return new SelectionActionListener[] { NONE, NONE };
        }
        double first = amount * ratio;
        return new SelectionActionListener[] {
            new SelectionActionListener(first, currency),
            new SelectionActionListener(amount - first, currency) };
    }

    @Override
    public String toString() {
        return currency == null ? String.valueOf(amount) : amount + " " + currency;
    }
}
